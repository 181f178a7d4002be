/*
 * Recomputes the wizard's spacer each time the vertical scroll bar changes value, reaching the
 * wizard through the listener that installed it.
 */
package app.update;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollAdjustmentListener implements AdjustmentListener {
    final WizardAncestorListener listener;

    ScrollAdjustmentListener(WizardAncestorListener listener) {
        this.listener = listener;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        listener.wizard.updateSpacerSize();
    }
}
