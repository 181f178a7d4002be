/*
 * When the FocusScrollComboBox it was built with gains focus, asks that box's parent to scroll the
 * box's bounds into view. Any Throwable is logged and kept from reaching the focus dispatch, and
 * losing focus does nothing.
 */
package app.update;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

class FocusScrollComboBoxListener implements FocusListener {
	final FocusScrollComboBox comboBox;

	FocusScrollComboBoxListener(FocusScrollComboBox comboBox) {
		this.comboBox = comboBox;
	}

	public void focusGained(FocusEvent fe) {
		try {
			Component c = comboBox.getParent();
			// Nothing happens unless the parent is a JComponent. Example: parent x=20 and box at
			// (5, 60) sized 150x24 gives the rectangle (25, 60, 150, 24).
			if (c instanceof JComponent)
				((JComponent) c).scrollRectToVisible(new Rectangle(c.getX()
						+ comboBox.getX(), comboBox.getY(), comboBox.getWidth(),
						comboBox.getHeight()));
		} catch (Throwable e) {
			Log.error(e);
		}
	}

	public void focusLost(FocusEvent fe) {
		// NOP
	}
}
