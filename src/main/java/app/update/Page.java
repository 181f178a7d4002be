package app.update;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * One page of a StepWizard. The wizard stacks the pages' panels one below another, activates each
 * page as it is reached and resets the progress of the page it leaves; the UpdateController lists
 * the pages by title in its navigation bar.
 */
public interface Page {
    void setWizard(StepWizard wizard);

    StepWizard getWizard();

    String getTitle();

    /** True once the wizard has reached this page. */
    boolean isFinishable();

    /** Called when the page becomes the current one. */
    void activate();

    /** Called when the wizard moves on past this page. */
    void resetProgress();

    /** Called by the controller when the page has been shown. */
    void onBegin();

    JComponent getPanel();

    /** Shown below the page's panel, or null. */
    JComponent getBottomComponent();

    /** Whether the page fills the whole view when it is current. */
    boolean isAdvanceable();

    /** The colour of the page's entry in the navigation bar. */
    Color foregroundFor(JComponent comp);

    void applyForeground(JComponent comp);

    /** Wraps the page's navigation entry, or returns it as it is. */
    JComponent decorate(JComponent comp);
}
