/*
 * Creates its step on the first getStep call and returns that same step afterwards; contexts
 * passed in later calls are ignored.
 */
package app.update;

public abstract class LazyWizardStep {
	private WizardStep step;

	public WizardStep getStep(InstallTarget context) {
		synchronized (this) {
			if (step == null) {
				step = createStep(context);
			}
			return step;
		}
	}

	protected abstract WizardStep createStep(InstallTarget context);
}
