/*
 * Start button listener that calls the owning frame's confirmAndLaunch on every click.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartButtonListener implements ActionListener {

	final ProductLauncherFrame owner;
	
	StartButtonListener(ProductLauncherFrame o) {
		owner = o;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.confirmAndLaunch();
	}
}
