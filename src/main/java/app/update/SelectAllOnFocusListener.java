/*
 * Selects all of a text field's text whenever it gains focus; TeamworkServerPanel puts it on the
 * read-only server URL field.
 */
package app.update;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class SelectAllOnFocusListener implements FocusListener {
	final JTextField textField;

	final TeamworkServerPanel owner;

	SelectAllOnFocusListener(TeamworkServerPanel owner, JTextField textField) {
		this.owner = owner;
		this.textField = textField;
	}

	public void focusGained(FocusEvent fe) {
		this.textField.selectAll();
	}

	public void focusLost(FocusEvent fe) {
		// NOP
	}
}
