package app.update;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the product table launches it, as Enter and Start do.
 */
class TableMouseListener extends MouseAdapter {

	final ProductLauncherFrame owner;

	TableMouseListener(ProductLauncherFrame o) {
		owner = o;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			owner.confirmAndLaunch();
		}
	}
}
