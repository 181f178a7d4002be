/*
 * Cancel guard for the server configuration wizard. canCancel returns the user's answer to a
 * confirmation dialog that is titled with the current project name and parented to the page's root
 * window.
 */
package app.update;

import javax.swing.SwingUtilities;

class ServerCancelGuard extends DefaultComponentFactory {

	final TeamworkServerInstaller installer;

	ServerCancelGuard(final TeamworkServerInstaller SystemInstaller) {
		super();
		this.installer = SystemInstaller;
	}

	@Override
	public boolean canCancel(InstallationProgress2 currentPage) {
		return UiHelper.confirm("Are you sure you want to cancel the configuration?", InstallerEnvironment.getInstance().getProject()
				.getName(), SwingUtilities.getRoot(currentPage.getComponent()));
	}
}
