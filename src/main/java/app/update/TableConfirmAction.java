/*
 * Table Enter-key action that calls the owning frame's confirmAndLaunch.
 */
package app.update;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TableConfirmAction extends AbstractAction {
	
	final ProductLauncherFrame owner;

	TableConfirmAction(ProductLauncherFrame o) {
		owner = o;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.confirmAndLaunch();
	}
}
