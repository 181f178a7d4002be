/*
 * Button listener that clears the selection of every row in the owning update pack panel's file
 * table.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener implements ActionListener {

	final UpdatePackPanel owner;

	DeselectAllListener(UpdatePackPanel UpdatePackPanel) {
		this.owner = UpdatePackPanel;
	}

	public void actionPerformed(final ActionEvent e) {
		owner.setAllSelected(false);
	}
}
