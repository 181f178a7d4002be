package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class CopyUrlActionListener implements ActionListener {
	final JTextField textField;

	final TeamworkServerPanel owner;

	CopyUrlActionListener(TeamworkServerPanel owner, JTextField textField) {
		this.owner = owner;
		this.textField = textField;
	}

	/**
	 * Copies the whole URL to the clipboard.
	 */
	public void actionPerformed(ActionEvent e) {
		this.textField.selectAll();
		this.textField.copy();
	}
}
