package app.update;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

/**
 * The base class for IDE integration
 * 
 *
 */
public abstract class IdeIntegration extends AbstractEditionProduct {
	
	/**
	 * Creates an instance
	 * 
	 * @param code
	 *            the installation code
	 * @param icon
	 *            the icon for this product used in Wizard
	 * @param root
	 *            the root dependency
	 * @param edition
	 *            the installed edition
	 */
	protected IdeIntegration(String code, Icon icon, Product root, String edition) {
		// The display name is built from the root product's name; the root must not be null.
		super(code, "VP", "12.0", null, root.getName()
				+ " Integration", icon, Editions.VP_EDITIONS,
				edition, "http://www.modeler.example/product/vpuml/editions/", root);
	}

	/**
	 * build full name for this product with the given short name and version.
	 * @return the full name for this product with the given short name and version.
	 */
	@Override
	protected final String buildFullName(String shortName, String version) {
		// Final so every IDE integration shares one naming scheme, e.g. "Example Modeler 12.0 VP".
		return "Example Modeler"+" "+version+" "+shortName;
	}

	/**
	 * Returns the list of desktop links information which are needed to be
	 * created for this product.
	 * 
	 * @return the desktopLinks the list of desktop links information which are
	 *         needed to be created for this product.
	 */
	public DesktopEntry[] getDesktopEntries() {
		String productName = getFullNameWithVersion();
		// Slashes would act as path separators in a desktop entry name, so "A/B" becomes "A and
		// B".
		productName = productName.replaceAll("/", " and ");
		String iconName = getDesktopBaseName();

		// add product link
		Collection entries = new ArrayList();
		entries.add(new DesktopEntry(getCode(), //
				productName, iconName+".desktop"));
		DesktopEntry[] links = new DesktopEntry[entries.size()];
		entries.toArray(links);
		return links;
	}

	/**
	 * get the name for desktop icon
	 */
	protected abstract String getDesktopBaseName();

	/**
	 * get the icon file name in "bin" 
	 */
	protected abstract String getIconFileName();

	/**
	 * get the name for uninstaller icon file
	 */
	protected abstract String getUninstallerIconName();
}
