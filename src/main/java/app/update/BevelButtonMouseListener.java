package app.update;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards the four mouse events the bevel depends on to the button's handlers; the others keep
 * the adapter's empty defaults.
 */
class BevelButtonMouseListener extends MouseAdapter {
    final BevelButton button;

    BevelButtonMouseListener(final BevelButton bb) {
        button = bb;
    }

    /**
     * Fires when the mouse pointer enters the bounds of the component
     */
    @Override
    public void mouseEntered(MouseEvent me) {
        button.onEnter(me);
    }

    /**
     * Fires when a mouse button is pressed while the pointer is
     * within the bounds of the component
     */
    @Override
    public void mousePressed(MouseEvent me) {
        button.onPress(me);
    }

    /**
     * Fires when a mouse button pressed on the component is released
     */
    @Override
    public void mouseReleased(MouseEvent me) {
        button.onRelease(me);
    }

    /**
     * Fires when the mouse pointer exits the bounds of the component
     */
    @Override
    public void mouseExited(MouseEvent me) {
        button.onExit(me);
    }

}
