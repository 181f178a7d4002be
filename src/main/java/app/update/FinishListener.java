package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Finish button of the update check, shown when there is nothing to update: it ends the
 * program, as the other pages' Finish and Close buttons do.
 */
class FinishListener implements ActionListener {
    final OptionalUpdateStep owner;

    FinishListener(OptionalUpdateStep owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
