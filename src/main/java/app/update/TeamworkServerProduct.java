package app.update;

/**
 * Descriptor of Teamwork Server
 * 
 */
public class TeamworkServerProduct extends ProductDescriptor {
	
	/**
	 * Used both as the product id and as the short name.
	 */
	public static final String PRODUCT_ID = "vpts";

	/**
	 * Creates an instance
	 */
	public TeamworkServerProduct() {
		// The null arguments leave the full name, edition handler and edition page unset;
		// "Professional" is the fixed edition.
		super(PRODUCT_ID, PRODUCT_ID, "12.0", null,
				"Teamwork Server", IconLoader
						.getInstance().loadIcon(
								"icon/TeamworkServer.png"),
				null, "Professional", null);
	}

	/**
	 * Indicate this product is supported on current platform.
	 * 
	 * @return true if it can be installed on current platform.
	 */
	public boolean isSupported() {
		return true;
	}

	/**
	 * Is it an editor edition?
	 * 
	 * @return false
	 */
	public boolean isNotViewer() {
		return false;
	}

	/**
	 * get the project file extension, if this edition supports
	 * 
	 * @return the extension, or null if not supported.
	 */
	public String getExtension() {
		return null;
	}

	/**
	 * build full name for this product descriptor from the given short name and version.
	 * @return the full name for this product descriptor with the given short name and version.
	 */
	@Override
	protected String buildFullName(String shortName, String version) {
		// Example: short name "vpts" and version "12.0" give "vpts 12.0".
		return shortName + " " + version;
	}
	
	public String getMd5Path() {
		return null;
	}

	public String[] getDataDirectories() {
		// Null means there are no data directories of its own to handle.
		return null;
	}

	public String[] getUninstallDirectories() {
		return null;
	}

	/**
	 * Returns the list of desktop links information which are needed
	 * to be created for this product.
	 *
	 * @return the desktopLinks the list of desktop links information which are
	 *         needed to be created for this product.
	 */
	public DesktopEntry[] getDesktopEntries() {
		// All four entries share the full name, so renaming the product renames every desktop
		// file.
		String productName = getFullNameWithVersion();
		return new DesktopEntry[] {
			new DesktopEntry("teamwork_start", "Start "+productName, "Start "+productName+".desktop"),
			new DesktopEntry("teamwork_shutdown", "Shutdown "+productName, "Shutdown "+productName+".desktop"),
			new DesktopEntry("teamwork_admin", productName + " Admin", productName+" Admin.desktop"),
			new DesktopEntry("teamwork_config", productName + " Configuration", productName+" Configuration.desktop") };
	}

	/**
	 * Returns the uninstall action
	 * 
	 * @return null for no uninstall action
	 */
	public LauncherEntry getUninstallAction() {
		return null;
	}

}
