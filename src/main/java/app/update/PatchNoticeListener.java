/*
 * Handles a button click by showing a message dialog that explains when a patch build should be
 * applied and where to ask for support. It builds a two-row panel with the notice text above a
 * link area. The dialog is shown over the top-level window that contains the clicked component.
 */
package app.update;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

class PatchNoticeListener implements ActionListener
{

	PatchNoticeListener(UpdatePage updatepage)
	{
		owner = updatepage;
	}

	public void actionPerformed(ActionEvent e)
	{
		JLabel message = new JLabel();
		// The HTML body lets the label break the notice across lines with br tags, which a plain
		// JLabel string cannot do.
		message.setText("<html><body>Patch is a special build for specific users. <br>You should update to the latest patch ONLY when you are recommended by Example Studio Support Team. <br>If there is any enquiry, please contact our support team by submitting a ticket at: </body></html>");
		JTextArea link = UiHelper.createLinkArea("http://www.examplestudio.example/support/technicalsupport.jsp");
		JPanel panel = new JPanel();
		// A non-opaque panel does not paint its own background, so the surrounding dialog
		// background shows through.
		panel.setOpaque(false);
		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);
		GridBagConstraints c = new GridBagConstraints();
		// Both rows stretch to the panel width.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0D;
		// Each component ends its row, so the link sits below the message.
		c.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(message, c);
		layout.setConstraints(link, c);
		panel.add(message);
		panel.add(link);
		DialogHelper.prepareContent(panel);
		// The event source is cast to Component, so this listener must be attached to a Swing
		// component; getRoot finds that component's top-level window to own the dialog.
		DialogUtils.showMessage(SwingUtilities.getRoot((Component)e.getSource()), panel);
	}

	final UpdatePage owner;
}
