package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenBrowserActionListener implements ActionListener {
	final TeamworkServerPanel owner;

	OpenBrowserActionListener(TeamworkServerPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openBrowser();
	}
}
