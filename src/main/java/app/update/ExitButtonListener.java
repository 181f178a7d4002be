/*
 * Cancel-button handler for the update-source page; it terminates the JVM at once with exit status
 * 0.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener {
  final UpdateSourcePanel owner;

  ExitButtonListener(@SuppressWarnings("hiding") UpdateSourcePanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    System.exit(0);
  }

}
