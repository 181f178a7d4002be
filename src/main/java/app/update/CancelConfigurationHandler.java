/*
 * Component factory whose cancel check asks the user to confirm leaving the configuration. The
 * dialog is titled with the current project name, is parented to the window holding the step, and
 * its answer is returned.
 */
package app.update;

import javax.swing.SwingUtilities;

class CancelConfigurationHandler extends DefaultComponentFactory {

    final FloatingLicenseInstaller owner;

    CancelConfigurationHandler(FloatingLicenseInstaller owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean canCancel(InstallationProgress2 step) {
        return UiHelper.confirm("Are you sure you want to cancel the configuration?", InstallerEnvironment.getInstance().getProject().getName(), SwingUtilities.getRoot(step.getComponent()));
    }
}
