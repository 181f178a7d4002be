package app.update;

/**
 * Optional step offering a patch; returning false leaves out the version upgrade offer.
 */
public class CheckPatchStep extends OptionalUpdateStep {

    public CheckPatchStep(UpdateController controller) {
        super(controller, "Check patch", "patch", "A patch is available. If you want to update to it, keep the following update option selected and continue.");
    }

    @Override
    protected boolean isInstallable() {
        return false;
    }
}
