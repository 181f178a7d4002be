/*
 * Registered by each LabeledCheckBox constructor. When the check box gains focus, asks its parent
 * to scroll the box's area into view. Failures are logged and kept from reaching the focus
 * dispatch, and losing focus does nothing.
 */
package app.update;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

class FocusScrollCheckBoxListener implements FocusListener {
	final LabeledCheckBox checkBox;

	FocusScrollCheckBoxListener(LabeledCheckBox checkBox) {
		this.checkBox = checkBox;
	}

	public void focusGained(FocusEvent fe) {
		try {
			Component c = checkBox.getParent();
			// The parent must be a JComponent to scroll. The rectangle uses parent x plus box x,
			// and the box's own y. Example: parent x=0 and box at (12, 30) sized 100x18 gives the
			// rectangle (12, 30, 100, 18).
			if (c instanceof JComponent)
				((JComponent) c).scrollRectToVisible(new Rectangle(c.getX()
						+ checkBox.getX(), checkBox.getY(), checkBox.getWidth(),
						checkBox.getHeight()));
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	public void focusLost(FocusEvent fe) {
		// NOP
	}
}
