/*
 * Binds a key to closing the launcher: each action event calls the owning frame's close.
 */
package app.update;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelKeyAction extends AbstractAction {
	
	final ProductLauncherFrame owner;

	CancelKeyAction(ProductLauncherFrame o) {
		owner = o;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.close();
	}
}
