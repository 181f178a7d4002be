/*
 * Forwards text insertions and removals in a path field to the owner's listeners, and ignores
 * attribute changes.
 */
package app.update;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PathDocumentListener implements DocumentListener {
	final PathSelector owner;
	PathDocumentListener(PathSelector owner) {
		this.owner = owner;
	}

	public void changedUpdate(DocumentEvent e) {
	}
	public void insertUpdate(DocumentEvent e) {
		owner.fireChanged();
	}
	public void removeUpdate(DocumentEvent e) {
		owner.fireChanged();
	}
}
