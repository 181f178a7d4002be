/*
 * Action listener for the optional update step; when fired, it ends the whole JVM at once with
 * exit status 0.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitApplicationListener implements ActionListener {
  final OptionalUpdateStep owner;

  ExitApplicationListener(@SuppressWarnings("hiding") OptionalUpdateStep owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    System.exit(0);
  }

}
