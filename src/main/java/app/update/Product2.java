package app.update;

import javax.swing.Icon;

/**
 * Contract for one installable product: identity and naming, edition choice, support and
 * visibility flags for display, the install target and theme, and file locations for data,
 * checksums and uninstall. It also covers desktop and launcher entries and three lifecycle hooks
 * called around setup, install and uninstall.
 */
public interface Product2 {
	String getCode();

	String getDisplayName();

	String getCategory();

	String getShortName();

	String getVersion();

	String getFullName();

	String getFullNameWithVersion();

	Icon getIcon();

	String[] getEditions();

	boolean hasEdition(String base);

	void setEdition(String edition);

	String getEdition();

	String getInstallDir();

	boolean isSupported();

	boolean isInstallable();

	boolean isVisible();

	String getNotice();

	Link[] getLinks();

	boolean isBeta();

	InstallTarget getInstallerHandler();

	void setTheme(ProductTheme theme);

	ProductTheme getStatusView();

	boolean isNotViewer();

	String getExtension();

	PropertyHandler getSettings();

	String[] getDataDirectories();

	String getMd5Path();

	String[] getUninstallDirectories();

	DesktopEntry[] getDesktopEntries();

	LauncherEntry getUninstallAction();

	String getLauncherName();

	void onPreSetup();

	void onInstall();

	void onUninstall();
}
