/*
 * Handles the Configure update source button by passing the request to the dialog's controller
 * through configureSource.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureSourceListener implements ActionListener {

    public void actionPerformed(ActionEvent actionevent) {
        dialog.source.configureSource();
    }

    final UpdateDialog dialog;

    ConfigureSourceListener(UpdateDialog dialog1) {
        dialog = dialog1;
    }
}
