/*
 * Checks every row of the owning update panel; the panel then recomputes the total size and
 * repaints the table.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener2 implements ActionListener {
    final UpdatePackPanel2 owner;
    SelectAllListener2(UpdatePackPanel2 owner) {
        this.owner = owner;
    }
	public void actionPerformed(ActionEvent evt) {
		this.owner.setAllSelected(true);
	}
}
