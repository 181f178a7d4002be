/*
 * Check box whose two constructors add a FocusScrollCheckBoxListener, so it scrolls into view when
 * focused.
 */
package app.update;

import javax.swing.JCheckBox;

public class LabeledCheckBox extends JCheckBox {
	public LabeledCheckBox() {
		addFocusListener(new FocusScrollCheckBoxListener(this));
	}

	public LabeledCheckBox(String text) {
		super(text);
		addFocusListener(new FocusScrollCheckBoxListener(this));
	}
}
