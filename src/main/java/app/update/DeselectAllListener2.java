/*
 * Unchecks every row of the owning update panel, which then recomputes the selected size and
 * repaints the table.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener2 implements ActionListener {
    final UpdatePackPanel2 owner;
    DeselectAllListener2(UpdatePackPanel2 owner) {
        this.owner = owner;
    }
	public void actionPerformed(ActionEvent evt) {
		this.owner.setAllSelected(false);
	}
}
