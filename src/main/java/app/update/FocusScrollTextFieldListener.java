/*
 * Each SimpleTextField constructor registers this listener. When the field gains focus, its parent
 * is asked to scroll the field's area into view. Failures are logged rather than thrown, and focus
 * loss is ignored.
 */
package app.update;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

class FocusScrollTextFieldListener implements FocusListener {
	final SimpleTextField textField;

	FocusScrollTextFieldListener(SimpleTextField textField) {
		this.textField = textField;
	}

	public void focusGained(FocusEvent fe) {
		try {
			Component c = textField.getParent();
			// The rectangle takes x as parent x plus field x, and y as the field's y. Example:
			// parent x=10 and field at (0, 40) sized 200x22 gives the rectangle (10, 40, 200, 22).
			if (c instanceof JComponent)
				((JComponent) c).scrollRectToVisible(new Rectangle(c.getX()
						+ textField.getX(), textField.getY(), textField.getWidth(),
						textField.getHeight()));
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	public void focusLost(FocusEvent fe) {
		// NOP
	}
}
