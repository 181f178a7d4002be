/*
 * Button listener that marks every row of the owning panel's file table as selected.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener {

	final UpdatePackPanel owner;

	SelectAllListener(UpdatePackPanel UpdatePackPanel) {
		this.owner = UpdatePackPanel;
	}

	public void actionPerformed(final ActionEvent e) {
		owner.setAllSelected(true);
	}
}
