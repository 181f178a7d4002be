/*
 * Lazily supplies the single VisualStudioStep for a target.
 */
package app.update;

public final class VisualStudioStepProvider extends LazyWizardStep {
	protected WizardStep createStep(InstallTarget context) {
		return new VisualStudioStep(context);
	}
}
