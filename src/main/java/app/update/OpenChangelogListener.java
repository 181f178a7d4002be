/*
 * Mouse listener for the change log link. A click tries to open the change log page in a browser.
 * If that throws, it logs a warning and shows the page address in a message dialog instead.
 * Pressed, released, entered and exited events are ignored.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class OpenChangelogListener implements MouseListener {

	final UpdatePackPanel owner;

	OpenChangelogListener(UpdatePackPanel UpdatePackPanel) {
		this.owner = UpdatePackPanel;
	}

	/**
	 * Clicking on change log button
	 */
	public void mouseClicked(final MouseEvent e) {
		try {
			BrowserUtil.open("http://www.orbitline.example/news/latestchangelog.jsp");
		} catch (Exception ex) {
			Log.warn("Cannot open browser to request license key: " + ex);
			// This is the fallback path, so the user can still reach the page by hand.
			final JTextArea linkArea = UiHelper.createTextArea();
			// Focusable and opaque so the address can be selected and copied out of the dialog.
			linkArea.setFocusable(true);
			linkArea.setOpaque(true);
			linkArea.setText("http://www.orbitline.example/news/latestchangelog.jsp");

			final JPanel msgPanel = new JPanel(new BorderLayout());
			msgPanel.setPreferredSize(new Dimension(400, 150));
			msgPanel.add(new JLabel("Please visit at:"), BorderLayout.NORTH);
			msgPanel.add(new JScrollPane(linkArea), BorderLayout.CENTER);

			// The dialog is parented to the owning panel's component.
			JOptionPane.showMessageDialog(owner.getComponent(), msgPanel);
		}
	}

	public void mouseEntered(final MouseEvent e) {
	}

	public void mouseExited(final MouseEvent e) {
	}

	public void mousePressed(final MouseEvent e) {
	}

	public void mouseReleased(final MouseEvent e) {
	}
}
