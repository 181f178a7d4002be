/*
 * Fixed ProductCategory whose name, version, description, icon and two colours are set in the
 * constructor, with the text colour overridden to white.
 */
package app.update;

import java.awt.Color;

public class LogizianCategory extends ProductCategory {
	public LogizianCategory() {
		super("Logizian", "12.0",
				  "Logizian helps business analysts to model business process flows in BPMN business process diagrams and capture business rules using the rule editor and fact diagram.",
				  IconLoader.getInstance().loadIcon("icon/BPVA32.png"), new Color(30, 115, 187), new Color(47, 181, 229));
	}

	@Override
	public Color getTextColor() {
		return Color.WHITE;
	}
}
