/*
 * Unchecks only the pending-patch rows, the ones the legend calls Modified, leaving other rows as
 * they are before recomputing the total size.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectModifiedListener implements ActionListener {
    final UpdatePackPanel2 owner;
    DeselectModifiedListener(UpdatePackPanel2 owner) {
        this.owner = owner;
    }
	public void actionPerformed(ActionEvent evt) {
		this.owner.deselectType(UpdateItem3.TYPE_PENDING_PATCH);
	}
}
