/*
 * Step factory that builds a SimplePathPage for the given install target.
 */
package app.update;

public final class SimplePageFactory extends LazyWizardStep {

    @Override
    protected WizardStep createStep(InstallTarget target) {
        return new SimplePathPage(target);
    }
}
