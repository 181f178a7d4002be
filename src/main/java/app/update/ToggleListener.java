package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The button that shows or hides the message pane of a ProgressDialog. */
class ToggleListener implements ActionListener {
    final ProgressDialog dialog;

    ToggleListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onToggleClicked(e);
    }
}
