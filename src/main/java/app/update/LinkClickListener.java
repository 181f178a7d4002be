/*
 * Opens the changelog page in the system browser when its link label is clicked. If opening fails,
 * the error is logged and the address is shown inside a message dialog so the user can copy it.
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

class LinkClickListener implements MouseListener {
    final UpdatePackPanel2 owner;
    LinkClickListener(UpdatePackPanel2 owner) {
        this.owner = owner;
    }
	public void mouseClicked(MouseEvent evt) {
        String url =
			"http://www.product.example/news/latestchangelog.jsp";
	    try {
			BrowserUtil.open(url);
		} catch (Exception ex) {
			Log.error(
				"Cannot open browser to request license key: " + ex);

			JTextArea textArea =
				UiHelper.createTextArea();
			// Made focusable and opaque so the address in the dialog can be selected and copied by
			// hand.
			textArea.setFocusable(true);
			textArea.setOpaque(true);
			textArea.setText(url);

			JPanel panel = new JPanel(new BorderLayout());
			panel.setPreferredSize(new Dimension(400, 150));
			panel.add(new JLabel("Please visit at:"),
				BorderLayout.NORTH);
			panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
			JOptionPane.showMessageDialog(this.owner.getComponent(), panel);
		}
	}
	/**
	 * Only clicks matter; the other mouse events are ignored.
	 */
	public void mouseEntered(MouseEvent evt) {
	}
	public void mouseExited(MouseEvent evt) {
	}
	public void mousePressed(MouseEvent evt) {
	}
	public void mouseReleased(MouseEvent evt) {
	}
};
