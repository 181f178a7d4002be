/*
 * Handles the dialog's Cancel button by calling startUpdate(true), which stops progress, disables
 * every row and shows Close and Configure.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartUpdateListener implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        dialog.startUpdate(true);
    }

    final UpdateDialog dialog;

    StartUpdateListener(UpdateDialog dialog1) {
        dialog = dialog1;
    }
}
