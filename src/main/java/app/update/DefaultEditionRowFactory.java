/*
 * Step factory that builds a ProductEditionRow for each target, passing on the enabled flag it was
 * made with. The no-argument constructor uses true.
 */
package app.update;

public final class DefaultEditionRowFactory extends LazyWizardStep {

    private final boolean enabled;

    public DefaultEditionRowFactory() {
        this(true);
    }

    public DefaultEditionRowFactory(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected WizardStep createStep(InstallTarget target) {
        return new ProductEditionRow(target, enabled);
    }
}
