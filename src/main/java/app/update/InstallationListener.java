package app.update;

/**
 * Told by an install target when its product is installed or uninstalled.
 */
public interface InstallationListener {
	void onInstall(InstallTarget target);

	void onUninstall(InstallTarget target);
}
