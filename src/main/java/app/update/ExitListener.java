/*
 * Handles the Close button by ending the whole JVM with exit status 0.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        System.exit(0);
    }

    final UpdateDialog dialog;

    ExitListener(UpdateDialog dialog1) {
        dialog = dialog1;
    }
}
