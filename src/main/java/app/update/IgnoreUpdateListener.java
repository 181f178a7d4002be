/*
 * Handles Ignore update on a modified-file row in state 2. It drops the row from the dialog's
 * entries under the lock and then wakes the waiter in addEntry, so applyChanges never sees that
 * row and the installed file is left as it is. The collection in entries is whichever one was
 * passed to addEntry, which from CheckChangesTask is a fresh local list.
 */
package app.update;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;

class IgnoreUpdateListener implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        // This list holds UpdateItems, so removing a PackageFile may not match anything. The row
        // removal, before the waiter is woken, is the one that excludes the file.
        entries.remove(entry);
        try {
            synchronized (dialog.lock) {
		dialog.entries.remove(row);
		dialog.lock.notifyAll();
		}
        } catch (Exception exception) {
            Log.warn(exception);
        }
        // Hides the Overwrite and Ignore update prompt, then shows the choice in grey.
        buttonPanel.remove(messagePanel);
        buttonPanel.setVisible(false);
        statusLabel.setText("Ignore update");
        statusLabel.setForeground(new Color(0x5c5c5c));
    }

    final UpdateDialog dialog;
    final Collection entries;
    final PackageFile entry;
    final UpdateItem row;
    final JPanel buttonPanel;
    final JPanel messagePanel;
    final JLabel statusLabel;

    IgnoreUpdateListener(UpdateDialog dialog1, Collection entries1, PackageFile entry1, JPanel buttonPanel1, JPanel messagePanel1, JLabel statusLabel1, UpdateItem row1) {
        dialog = dialog1;
        entries = entries1;
        entry = entry1;
        buttonPanel = buttonPanel1;
        messagePanel = messagePanel1;
        statusLabel = statusLabel1;
        row = row1;
    }
}
