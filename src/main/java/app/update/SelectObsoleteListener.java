/*
 * Button listener that deselects the panel rows with status 3 and leaves all other rows unchanged.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectObsoleteListener implements ActionListener {

	final UpdatePackPanel owner;

	SelectObsoleteListener(UpdatePackPanel UpdatePackPanel) {
		this.owner = UpdatePackPanel;
	}

	public void actionPerformed(final ActionEvent e) {
		owner.deselectByState(3);
	}
}
