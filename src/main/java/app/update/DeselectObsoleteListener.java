/*
 * Unchecks only the local-patch rows, which the legend calls Obsolete and draws in red; the owner
 * then recomputes the total and repaints.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectObsoleteListener implements ActionListener {
    final UpdatePackPanel2 owner;
    DeselectObsoleteListener(UpdatePackPanel2 owner) {
        this.owner = owner;
    }
	public void actionPerformed(ActionEvent evt) {
		this.owner.deselectType(UpdateItem3.TYPE_LOCAL_PATCH);
	}
}
