/*
 * Handles Overwrite on a modified-file row in state 2. It only wakes the thread waiting on the
 * dialog's lock and keeps the row in dialog.entries, so applyChanges still processes the file. It
 * then hides the prompt and shows Overwrite in the disabled label colour.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

class OverwriteListener implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        try {
            synchronized (dialog.lock) {
		// Holding the monitor is required for notifyAll; this releases the wait in addEntry.
		dialog.lock.notifyAll();
            }
        } catch (Exception exception) {
            Log.warn(exception);
        }
        buttonPanel.remove(messagePanel);
        buttonPanel.setVisible(false);
        statusLabel.setText("Overwrite");
        statusLabel.setForeground(UIManager.getColor("Label.disabledForeground"));
    }

    final UpdateDialog dialog;
    final JPanel buttonPanel;
    final JPanel messagePanel;
    final JLabel statusLabel;

    OverwriteListener(UpdateDialog dialog1, JPanel buttonPanel1, JPanel messagePanel1, JLabel statusLabel1) {
        dialog = dialog1;
        buttonPanel = buttonPanel1;
        messagePanel = messagePanel1;
        statusLabel = statusLabel1;
    }
}
