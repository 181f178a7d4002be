/*
 * Fixed ProductCategory whose name, version, description, icon and two colours are set once in the
 * constructor, with the text colour overridden to white.
 */
package app.update;

import java.awt.Color;

public class AgilianCategory extends ProductCategory {
	public AgilianCategory() {
		super("Agilian", "12.0",
				  "Agilian provides a boundary-free modeling environment for agile modeling team to design, present and discuss software design effectively with ArchiMate, BPMN, business rule, UML, and ERD.",
				  IconLoader.getInstance().loadIcon("icon/AG.png"), new Color(200, 0, 146), new Color(233, 0, 212));
	}

	@Override
	public Color getTextColor() {
		return Color.WHITE;
	}
}
