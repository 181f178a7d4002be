/*
 * Handles the Delete button on a modified-file row in state 4. It wakes whatever is waiting on the
 * dialog's lock but leaves the row in the dialog's entries, so the row stays in the list that
 * applyChanges hands on. It then hides the prompt and sets the row's message to a greyed Delete.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

class DeleteListener implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        try {
            synchronized (dialog.lock) {
		// notifyAll wakes every waiter on the lock, not only the addEntry call for this row.
		dialog.lock.notifyAll();
	    }
        } catch (Exception exception) {
            Log.warn(exception);
        }
        // buttonPanel is the row's outer panel from addEntry; removing the prompt and hiding that
        // panel collapses the row back to one line.
        buttonPanel.remove(messagePanel);
        buttonPanel.setVisible(false);
        statusLabel.setText("Delete");
        statusLabel.setForeground(UIManager.getColor("Label.disabledForeground"));
    }

    final JPanel buttonPanel;
    final JPanel messagePanel;
    final JLabel statusLabel;
    final UpdateDialog dialog;

    DeleteListener(UpdateDialog dialog1, JPanel buttonPanel1, JPanel messagePanel1, JLabel statusLabel1) {
        dialog = dialog1;
        buttonPanel = buttonPanel1;
        messagePanel = messagePanel1;
        statusLabel = statusLabel1;
    }
}
