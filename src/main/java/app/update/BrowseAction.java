/*
 * Button handler that opens the owner's directory chooser at the field's current text and copies
 * the chosen path back into the field.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseAction implements ActionListener {
	final PathInputRow field;
	final ExistingPathStep owner;
	BrowseAction(ExistingPathStep owner, PathInputRow field) {
		this.owner = owner;
		this.field = field;
	}
	public void actionPerformed(ActionEvent e) {
		String path = owner.chooseDirectory(field.getText());
		// A cancelled dialog yields null, and the text stays as it was.
		if (path != null) {
			field.setText(path);
		}
	}
}
