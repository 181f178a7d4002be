/*
 * Delayed scroll animation for a target past the bar's current maximum: it waits for the first
 * change to the bar's model, then scrolls from the start value to the end value.
 */
package app.update;

import javax.swing.JScrollBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScrollAnimationListener implements ChangeListener {
    final StepWizard wizard;
    final JScrollBar bar;
    final int endValue;
    final int startValue;

    ScrollAnimationListener(StepWizard wizard, JScrollBar bar, int endValue, int startValue) {
        this.wizard = wizard;
        this.bar = bar;
        this.endValue = endValue;
        this.startValue = startValue;
    }

    public void stateChanged(ChangeEvent e) {
        // Removes itself first so the setValue calls below do not trigger it again.
        bar.getModel().removeChangeListener(this);
        float dist = (float) (endValue - startValue);

        // Twenty steps of a twentieth of the distance, pausing 30 down to 11 ms; e.g. 0 to 200
        // moves through 0, 10, ... 190, then the final set lands exactly on 200.
        for (int i = 0; i < 20; ++i) {
            bar.setValue(startValue + (int) (dist / 20.0F * (float) i));

            try {
                Thread.sleep((long) (10 + (20 - i)));
            } catch (Exception ignored) {
            }
        }

        bar.setValue(endValue);
    }
}
