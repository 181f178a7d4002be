package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartServerActionListener implements ActionListener {
	final TeamworkServerPanel owner;

	StartServerActionListener(TeamworkServerPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.startServer();
	}
}
