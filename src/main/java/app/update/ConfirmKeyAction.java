/*
 * Binds a key to starting the chosen product: each action event calls the owning frame's
 * confirmAndLaunch.
 */
package app.update;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfirmKeyAction extends AbstractAction {
	
	final ProductLauncherFrame owner;

	ConfirmKeyAction(ProductLauncherFrame o) {
		owner = o;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.confirmAndLaunch();
	}
}
