/*
 * Describes the category grouping the IDE integrations, passing a fixed title, version, blurb,
 * logo and two background colours to the base category.
 */
package app.update;

import java.awt.Color;

/**
 * The descriptor of all IDE Integrations edition.
 * 
 *
 */
public class IdeIntegrationsProduct extends ProductCategory {
	
	/**
	 * Creates an instance
	 */
	public IdeIntegrationsProduct() {
		super("Example Modeler", "12.0", "Perform business process modeling " +
				"(BPMN), UML modeling, use case management and database" +
				" design (ERD) in your favorite IDE, thanks to the seamless " +
				"integration with the following IDEs.", //
				IconLoader.getInstance().loadIcon("icon/logo_ide_install.png"), new Color(205, 52, 52), new Color(235, 83, 84));
	}

	/**
	 * Text is drawn white, whatever the two constructor colours.
	 */
	@Override
	public Color getTextColor() {
		return Color.WHITE;
	}

}
