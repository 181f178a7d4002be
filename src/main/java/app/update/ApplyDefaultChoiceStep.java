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

    public void execute() {
        PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();

        OptionTree options = updater.getProductConfig().getOptions();
        updater.prepareOptions(options);

        getOwner().proceed(this);
    }

}
