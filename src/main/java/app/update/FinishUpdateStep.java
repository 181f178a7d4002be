/*
 * Final wizard step. Unless the update is forced, it logs completion and closes the project; a
 * forced update leaves the project open.
 */
package app.update;

/**
 * Terminates auto update process.
 */
public class FinishUpdateStep extends AbstractComponent {
    public void onEnter() {
        PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();
        if(!updater.isForced()) {
            Log.info("Update Completed.");

            InstallerEnvironment.getInstance().getProject().close();
        }
    }

    public void stop() {
    }
}
