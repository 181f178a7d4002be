/*
 * Waits for a newly added step panel to be placed on screen, then sizes the spacer and queues the
 * deferred scroll. Resize, move and show events all run the same check.
 */
package app.update;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.SwingUtilities;

class ShowStepListener implements ComponentListener {

    final StepWizard wizard;

    ShowStepListener(StepWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        checkShowing(e);
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        checkShowing(e);
    }

    @Override
    public void componentShown(ComponentEvent e) {
        checkShowing(e);
    }

    @Override
    public void componentHidden(ComponentEvent e) {

    }

    private void checkShowing(ComponentEvent e) {
        Component component = e.getComponent();
        // A y of 0 or an empty size means layout has not placed the panel yet; once it has, the
        // listener removes itself so the work runs once per panel.
        if (component.isShowing() && component.getY() > 0 && component.getHeight() > 0 && component.getWidth() > 0) {
            component.removeComponentListener(this);
            wizard.updateSpacerSize();
            SwingUtilities.invokeLater(wizard.deferredTask);
        }
    }
}
