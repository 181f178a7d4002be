/*
 * Waits for the wizard panel to join a component tree, then hooks the enclosing scroll pane so
 * that scrolling and resizing recompute the spacer.
 */
package app.update;

import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class WizardAncestorListener implements AncestorListener {
    final StepWizard wizard;

    WizardAncestorListener(StepWizard wizard) {
        this.wizard = wizard;
    }

    public void ancestorAdded(AncestorEvent event) {
        // Removes itself first so the hooks are added only once, on the first ancestor.
        event.getComponent().removeAncestorListener(this);
        JScrollPane sp = wizard.findScrollPane();
        sp.getVerticalScrollBar().addAdjustmentListener(new ScrollAdjustmentListener(this));
        sp.addComponentListener(new ScrollResizeListener(this));
    }

    public void ancestorRemoved(AncestorEvent event) {

    }

    public void ancestorMoved(AncestorEvent event) {

    }
}
