/*
 * Button listener that deselects the panel rows with status 2 and leaves all other rows as they
 * are.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectModifiedListener implements ActionListener {

	final UpdatePackPanel owner;

	SelectModifiedListener(UpdatePackPanel UpdatePackPanel) {
		this.owner = UpdatePackPanel;
	}

	public void actionPerformed(final ActionEvent e) {
		owner.deselectByState(2);
	}
}
