/*
 * Wraps a caller-supplied text component in a transparent panel with a label on its left. Its
 * methods forward enabling, text access and document listeners to that component. Callers place
 * the result through getPanel.
 */
package app.update;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class LabeledTextField {
	private final JComponent panel;

	private final JTextComponent textComponent;

	/**
	 * The label is only placed beside the component. It gets no mnemonic and is not set as the
	 * component's label.
	 */
	public LabeledTextField(String message, JTextComponent textComponent) {
		JComponent panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		JLabel label = new JLabel(message);
		this.textComponent = textComponent;
		panel.add(label, BorderLayout.WEST);
		panel.add(this.textComponent, BorderLayout.CENTER);
		this.panel = panel;
	}

	public JComponent getPanel() {
		return panel;
	}

	public void setEnabled(boolean enabled) {
		textComponent.setEnabled(enabled);
	}

	public void setText(String text) {
		textComponent.setText(text);
	}

	public String getText() {
		return textComponent.getText();
	}

	/**
	 * The listener goes on the document the component holds right now. A document set on it later
	 * would not carry this listener.
	 */
	public void addDocumentListener(DocumentListener l) {
		textComponent.getDocument().addDocumentListener(l);
	}

	public void removeDocumentListener(DocumentListener l) {
		textComponent.getDocument().removeDocumentListener(l);
	}
}
