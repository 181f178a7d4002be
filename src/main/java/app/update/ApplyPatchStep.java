/*
 * Update step that differs from the base update step only in its title.
 */
package app.update;

public class ApplyPatchStep extends UpdateStep {

    public ApplyPatchStep(UpdateController controller) {
        super(controller, "Apply patch");
    }
}
