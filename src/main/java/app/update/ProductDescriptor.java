/*
 * Shared state and defaults for product descriptors. The constructor stores the naming fields,
 * precomputes the versioned full name through the subclass's buildFullName and picks the initial
 * edition. It then replaces a missing property handler with a NullPropertyHandler and finally
 * creates the InstallTarget for this descriptor. Subclasses supply file locations, launchers and
 * naming rules, and override the empty lifecycle hooks or the flag defaults.
 */
package app.update;

import java.io.File;

import javax.swing.Icon;

public abstract class ProductDescriptor implements Product2 {
	public static final String	UNINSTALL_DIR			= "Uninstall" + File.separator;
	public static final String	DOCUMENTATION_DIR		= "Documentation" + File.separator;
	public static final String	TOOLS_DIR				= "Tools" + File.separator;
	public static final String	VP_SUITE_DOC_DIR		= "VP Suite Documentation" + File.separator;

	/**
	 * Each directory constant ends in the separator so that a name can be appended, e.g. BIN_DIR +
	 * "sde" is bin/sde.
	 */
	public static final String	LAUNCHER_DIR			= "launcher" + File.separator;
	public static final String	UNINSTALLER_DIR			= "uninstaller" + File.separator;
	public static final String	DOC_DIR					= "doc" + File.separator;
	public static final String	BIN_DIR					= "bin" + File.separator;
	public static final String	RESOURCES_DIR			= "resources" + File.separator;

	private final String				code;
	private final String				name;
	private final String				version;
	private final String				shortName;
	private final String				fullName;
	private final String				fullNameWithVersion;
	private final Icon					icon;
	private final String[]				editions;
	private String						edition;
	private final String				installDir;
	private InstallTarget				installTarget;
	private ProductTheme				theme;
	private final PropertyHandler		propertyHandler;

	public ProductDescriptor(String code, String title, String version, String shortName, String fullName, Icon icon, String[] editions, String edition, PropertyHandler propHandler) {
		this(code, title, version, shortName, fullName, icon, editions, edition, propHandler, null);
	}

	public ProductDescriptor(String code, String title, String version, String shortName, String fullName, Icon icon, String[] editions, String edition, PropertyHandler propHandler,
	                         String installDir) {
		this.code = code;
		this.name = title;
		this.version = version;
		this.shortName = shortName;
		this.fullName = fullName;

		// buildFullName runs while the superclass is still constructing, so overrides must use
		// only their arguments; a null or empty version keeps the plain full name.
		if (version != null && version.length() > 0) {
			fullNameWithVersion = buildFullName(fullName, version);
		} else {
			fullNameWithVersion = fullName;
		}
		this.icon = icon;
		this.editions = editions;
		// An explicit edition wins, else the first listed one; with neither, the edition stays
		// null. installTarget is still null at this point, so setEdition only sets the field.
		if (edition != null) {
			setEdition(edition);
		} else if (editions != null && editions.length > 0) {
			setEdition(editions[0]);
		}

		// Guarantees that getSettings() never returns null.
		if (propHandler == null) {
			propHandler = new NullPropertyHandler();
		}
		this.propertyHandler = propHandler;

		this.installDir = installDir;
		// Created last, after the edition and the other fields are set.
		setInstallTarget(new InstallTarget(this));
	}

	public final String getCode() {
		return code;
	}

	public final String getDisplayName() {
		return name;
	}

	/**
	 * Defaults to the display name; DbvaProduct fixes it to "VP".
	 */
	public String getCategory() {
		return name;
	}

	/**
	 * Returns the version argument, as getVersion does: the callers of both want the version
	 * (the registry, launcher clean-up and shortcut names).
	 */
	public final String getShortName() {
		return version;
	}

	public final String getVersion() {
		return version;
	}

	public final String getFullName() {
		return fullName;
	}

	protected abstract String buildFullName(String name, String version);

	public final String getFullNameWithVersion() {
		return fullNameWithVersion;
	}

	public Icon getIcon() {
		return icon;
	}

	public final String[] getEditions() {
		return editions;
	}

	public final boolean hasEdition(String base) {
		final String[] names = editions;
		// A null edition list means no edition matches; the comparison is exact and
		// case-sensitive.
		int count = names == null ? 0 : names.length;
		for (int i = 0; i < count; i++) {
			if (names[i].equals(base)) {
				return true;
			}
		}
		return false;
	}

	public final void setEdition(String edition) {
		this.edition = edition;
		// The install target takes only the first edition it is given; once it holds one, later
		// calls change just this descriptor's field.
		if (installTarget != null && installTarget.getEdition() == null) {
			installTarget.setEdition(edition);
		}
	}

	public final String getEdition() {
		return edition;
	}

	public final String getInstallDir() {
		return installDir;
	}

	public boolean isInstallable() {
		// By default a product is installable exactly when it is supported.
		return isSupported();
	}

	public boolean isVisible() {
		return true;
	}

	public String getNotice() {
		return null;
	}

	public Link[] getLinks() {
		return null;
	}

	public boolean isBeta() {
		return false;
	}

	private void setInstallTarget(InstallTarget installTarget) {
		this.installTarget = installTarget;
	}

	public InstallTarget getInstallerHandler() {
		return installTarget;
	}

	public void setTheme(ProductTheme theme) {
		this.theme = theme;
	}

	public ProductTheme getStatusView() {
		return theme;
	}

	public PropertyHandler getSettings() {
		return propertyHandler;
	}

	public String getLauncherName() {
		// With no uninstall launcher there is no launcher name; some subclasses override this to
		// return a fixed path.
		LauncherEntry ent = getUninstallAction();
		if (ent == null) {
			return null;
		}
		return ent.getBaseName();
	}

	/**
	 * The lifecycle hooks do nothing here; the overrides in these classes do their own work first
	 * and then call super.
	 */
	public void onPreSetup() {
	}

	public void onInstall() {
	}

	public void onUninstall() {
	}
}
