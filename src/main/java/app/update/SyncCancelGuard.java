/*
 * Cancel guard for the synchronizer configuration wizard. canCancel returns the user's answer to a
 * confirmation dialog that is titled with the current project name and shown over the page's root
 * window.
 */
package app.update;

import javax.swing.SwingUtilities;

class SyncCancelGuard extends DefaultComponentFactory {

	final SyncConfigSetup setup;

	SyncCancelGuard(SyncConfigSetup SyncConfigSetup) {
		super();
		this.setup = SyncConfigSetup;
	}

	@Override
	public boolean canCancel(InstallationProgress2 currentPage) {
		return UiHelper.confirm("Are you sure you want to cancel the Update Synchronizer Configuration?",
				InstallerEnvironment.getInstance().getProject().getName(), SwingUtilities.getRoot(currentPage.getComponent()));
	}
}
