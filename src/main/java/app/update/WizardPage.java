package app.update;

import java.awt.Component;

/**
 * Base of every wizard page. A page is a step of the wizard's progress chain: when the chain
 * enters it, it is shown by its wizard and started; when the chain leaves it, it is cleared.
 * Pages move the wizard on with {@code getWizard().next(this)}.
 */
public abstract class WizardPage extends AbstractComponent implements InstallationProgress2 {

    /**
     * Decides whether a wizard may be cancelled; shared by all pages.
     */
    private static DefaultComponentFactory componentFactory = new DefaultComponentFactory();

    /**
     * The wizard that shows this page; set by the {@link ProgressSequence} that takes the page.
     */
    ProgressSequence wizard;

    public static void setComponentFactory(DefaultComponentFactory factory) {
        componentFactory = factory;
    }

    public abstract Component getComponent();

    public abstract String getTitle();

    public abstract String getDescription();

    public ProgressSequence getWizard() {
        return wizard;
    }

    /**
     * Shows this page in its wizard, then starts it.
     */
    @Override
    public final void onEnter() {
        if (wizard != null) {
            wizard.showPage(this);
        }
        start();
    }

    @Override
    public final void onLeave() {
        clear();
    }

    /**
     * Called each time the page is entered.
     */
    public void start() {
    }

    /**
     * Called each time the page is left.
     */
    public void clear() {
    }

    public boolean isFinishable() {
        return false;
    }

    public boolean isBackable() {
        return true;
    }

    public boolean isSkippable() {
        return true;
    }

    public boolean isCancelable() {
        return true;
    }

    public boolean isNextEnabled() {
        return true;
    }

    public boolean canProceed() {
        return true;
    }

    public boolean canReturn() {
        return true;
    }

    /**
     * Asks the shared component factory whether the wizard may be cancelled on this page.
     */
    public boolean onCancel() {
        return componentFactory.canCancel(this);
    }
}
