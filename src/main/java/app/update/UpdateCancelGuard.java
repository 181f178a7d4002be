/*
 * Cancel guard installed by UpdateMain2. canCancel returns the user's answer to a
 * cancel-confirmation dialog that is titled with the project name and parented to the page's root
 * window.
 */
package app.update;

import javax.swing.SwingUtilities;

class UpdateCancelGuard extends DefaultComponentFactory {

	final UpdateMain2 updateMain;

	UpdateCancelGuard(UpdateMain2 updateMain2) {
		super();
		this.updateMain = updateMain2;
	}

	@Override
	public boolean canCancel(InstallationProgress2 currentPage) {
		return UiHelper.confirm("Are you sure you want to cancel the updating?", InstallerEnvironment.getInstance().getProject().getName(),
				SwingUtilities.getRoot(currentPage.getComponent()));
	}
}
