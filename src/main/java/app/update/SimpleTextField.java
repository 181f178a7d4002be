/*
 * Text field whose four constructors each add a FocusScrollTextFieldListener. Gaining focus then
 * asks the field's parent to scroll it into view, whatever the initial text or columns.
 */
package app.update;

import javax.swing.JTextField;

public class SimpleTextField extends JTextField {
	public SimpleTextField() {
		addFocusListener(new FocusScrollTextFieldListener(this));
	}

	public SimpleTextField(String text) {
		super(text);
		addFocusListener(new FocusScrollTextFieldListener(this));
	}

	public SimpleTextField(int columns) {
		super(columns);
		addFocusListener(new FocusScrollTextFieldListener(this));
	}

	public SimpleTextField(String text, int columns) {
		super(text, columns);
		addFocusListener(new FocusScrollTextFieldListener(this));
	}
}
