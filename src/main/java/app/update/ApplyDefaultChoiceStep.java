/*
 * Wizard step that, on entry, copies the file list from the product configuration into the updater
 * as its product descriptors and then moves straight to the next screen.
 */
package app.update;

/**
 * Applies the default options
 */
public class ApplyDefaultChoiceStep extends AbstractComponent {
    /**
     * Constructor.
     */
    public ApplyDefaultChoiceStep() {
    }

    public void stop() {
    }

    public void onEnter() {
        PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();

        PackageFile[] files = updater.getProductConfig().getFiles();
        updater.setProductDescriptors(files);

        getOwner().navigateToNextScreen(this);
    }

}
