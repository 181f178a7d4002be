/*
 * Starts an update check when the check button is pressed: it relabels and disables the button,
 * then queues the actual check on the event thread.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class CheckUpdatesListener implements ActionListener {
  final UpdateSourcePanel owner;

  CheckUpdatesListener(@SuppressWarnings("hiding") UpdateSourcePanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.checkButton.setText("Checking update");
    owner.checkButton.setEnabled(false);
    SwingUtilities.invokeLater(new CheckUpdatesTask(this));
  }

}
