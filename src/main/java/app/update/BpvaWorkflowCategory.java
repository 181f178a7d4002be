/*
 * Fixed ProductCategory whose name, version, description, icon and two colours are set in the
 * constructor, with white text.
 */
package app.update;

import java.awt.Color;

public class BpvaWorkflowCategory extends ProductCategory {
	public BpvaWorkflowCategory() {
		super("BP-VA for Workflowmatic", "20160102", "// TODO Description of BP-VA for Workflowmatic + Color design of this category",
				  IconLoader.getInstance().loadIcon("icon/BPVAWFMSuite_frame.png"), new Color(30, 115, 187), new Color(47, 181, 229));
	}

	@Override
	public Color getTextColor() {
		return Color.WHITE;
	}
}
