/*
 * Wizard step that moves on only when the shared updater holds at least one remote or missing
 * patch. Otherwise it logs that nothing is available and stays on this screen.
 */
package app.update;

/**
 * Checks whether there is updates available.
 * If not, the update does not proceed.
 */
public class CheckAvailableUpdatesStep extends AbstractComponent {
    /**
     * Constructor.
     */
    public CheckAvailableUpdatesStep() {
    }

    public void stop() {
    }

    public void onEnter() {
        PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();

        PackageFile[] remotePatches = updater.getRemotePatches();
        PackageFile[] missingPatches = updater.getMissingPatches();
        // Either array may be null, which counts as zero. For example, a null remote array plus
        // two missing patches gives 2, so the wizard moves on.
        if((remotePatches != null ? remotePatches.length : 0) +
            (missingPatches != null ? missingPatches.length : 0) > 0) {
            getOwner().navigateToNextScreen(this);
        }
        else {
            Log.info("There are no updates available at this time.");
            Log.info("Please check back later.");
        }
    }

}
