/*
 * Builds a transparent panel laid out as label, text field and a "..." button, left to right.
 * Optionally the label gets a mnemonic that moves focus to the field. Setters and listener methods
 * forward to the field or the button, so callers react to button clicks and to text edits
 * separately.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * 为 text field 加上 label 以及 button.
 * 
 */
public class LabeledTextFieldWithButton {
	private final JComponent panel;

	private final JTextField textField;

	private final JButton button;

	public LabeledTextFieldWithButton(String message) {
		// '\0' means no mnemonic, so the label is left unlinked.
		this(message, '\0');
	}

	/**
	 * The field is a SimpleTextField and the button is a LabelButton, so each scrolls into view
	 * when focused. UiHelper.link ties the two together before layout.
	 */
	public LabeledTextFieldWithButton(String message, char mnemonic) {
		JComponent panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		JLabel label = new JLabel(message);
		this.textField = new SimpleTextField();
		this.button = new LabelButton("...");
		this.button.setOpaque(false);
		UiHelper.link(button, textField);
		// Only a real mnemonic character sets the displayed mnemonic and points the label at the
		// text field.
		if (mnemonic != '\0') {
			label.setDisplayedMnemonic(mnemonic);
			label.setLabelFor(textField);
		}

		panel.add(label, BorderLayout.WEST);
		panel.add(textField, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
		this.panel = panel;
	}

	public JComponent getPanel() {
		return panel;
	}

	/**
	 * Returns the field typed as Component, for uses such as focus requests without exposing the
	 * JTextField API.
	 */
	public Component getTextField(){
		return this.textField;
	}
	
	/**
	 * Enables or disables the field and the button together; the label keeps its state.
	 */
	public void setEnabled(boolean enabled) {
		textField.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	public void setText(String text) {
		textField.setText(text);
	}

	public String getText() {
		return textField.getText();
	}

	/**
	 * Document listeners track typed or set text, while action listeners added below fire only
	 * from the "..." button.
	 */
	public void addDocumentListener(DocumentListener l) {
		textField.getDocument().addDocumentListener(l);
	}

	public void removeDocumentListener(DocumentListener l) {
		textField.getDocument().removeDocumentListener(l);
	}

	public void addActionListener(ActionListener l) {
		button.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		button.removeActionListener(l);
	}
}
