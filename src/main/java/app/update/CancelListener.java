package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Cancel / Close button of a ProgressDialog. */
class CancelListener implements ActionListener {
    final ProgressDialog dialog;

    CancelListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onCancelClicked(e);
    }
}
