/*
 * Lazily supplies the single NetBeansStep for a target.
 */
package app.update;

public final class NetBeansStepProvider extends LazyWizardStep {
	protected WizardStep createStep(InstallTarget context) {
		return new NetBeansStep(context);
	}
}
