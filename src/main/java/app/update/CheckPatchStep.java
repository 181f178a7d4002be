package app.update;

/**
 * Optional step offering a patch; returning false marks the patch as not required.
 */
public class CheckPatchStep extends OptionalUpdateStep {

    public CheckPatchStep(UpdateController controller) {
        super(controller, "Check patch", "patch", "A patch is available. If you want to update to it, keep the following update option selected and continue.");
    }

    @Override
    protected boolean isPatchRequired() {
        return false;
    }
}
