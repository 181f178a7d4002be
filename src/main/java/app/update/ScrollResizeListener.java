/*
 * Recomputes the wizard's spacer whenever the scroll pane is resized, so the spacer tracks the new
 * viewport height; move, show and hide events are ignored.
 */
package app.update;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ScrollResizeListener implements ComponentListener {
    final WizardAncestorListener listener;

    ScrollResizeListener(WizardAncestorListener listener) {
        this.listener = listener;
    }

    public void componentResized(ComponentEvent e) {
        listener.wizard.updateSpacerSize();
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }
}
