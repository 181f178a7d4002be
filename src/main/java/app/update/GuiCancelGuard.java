/*
 * Cancel guard for the GUI update wizard. canCancel returns the user's answer to a confirmation
 * dialog that is titled with the current project's name and parented to the current page's root
 * window.
 */
package app.update;

import javax.swing.SwingUtilities;

class GuiCancelGuard extends DefaultComponentFactory {

	final GuiUpdateMain gui;

	GuiCancelGuard(GuiUpdateMain GuiUpdateMain) {
		super();
		this.gui = GuiUpdateMain;
	}

	@Override
	public boolean canCancel(InstallationProgress2 currentPage) {
		return UiHelper.confirm("Are you sure you want to cancel the updating?", InstallerEnvironment.getInstance().getProject().getName(),
				SwingUtilities.getRoot(currentPage.getComponent()));
	}
}
