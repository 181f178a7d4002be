/*
 * Step factory that builds an EclipsePathPage for the given install target.
 */
package app.update;

public final class EclipsePageFactory extends LazyWizardStep {

    @Override
    protected WizardStep createStep(InstallTarget target) {
        return new EclipsePathPage(target);
    }
}
