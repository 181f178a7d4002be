/*
 * When its LabelButton gains focus, asks the button's parent to scroll the button's area into
 * view. Any error thrown while doing so is logged and not passed on, and losing focus does
 * nothing.
 */
package app.update;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

class FocusScrollButtonListener implements FocusListener {
	final LabelButton target;

	FocusScrollButtonListener(LabelButton target) {
		this.target = target;
	}

	public void focusGained(FocusEvent fe) {
		try {
			Component c = target.getParent();
			// Only a Swing parent can scroll. The rectangle's x adds the parent's x to the
			// button's x, and y is the button's own y. Example: parent x=40 and button at (10, 5)
			// sized 80x20 gives the rectangle (50, 5, 80, 20).
			if (c instanceof JComponent)
				((JComponent) c).scrollRectToVisible(new Rectangle(c.getX()
						+ target.getX(), target.getY(), target.getWidth(),
						target.getHeight()));
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	public void focusLost(FocusEvent fe) {
		// NOP
	}
}
