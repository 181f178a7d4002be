package app.update;

/**
 * Terminates auto update process.
 */
public class FinishUpdateStep extends AbstractComponent {
    public void execute() {
        PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();
        if(!updater.isForced()) {
            Log.info("Update Completed.");

            InstallerEnvironment.getInstance().getProject().finish();
        }
    }

    public void stop() {
    }
}
