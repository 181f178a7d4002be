/*
 * Repaints a component whenever it gains or loses focus; the update source page attaches it to its
 * URL field.
 */
package app.update;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RepaintOnFocusListener implements FocusListener {
  final UpdateSourcePanel owner;

  RepaintOnFocusListener(@SuppressWarnings("hiding") UpdateSourcePanel owner) {
    this.owner = owner;
  }

  public void focusLost(FocusEvent e) {
    e.getComponent().repaint();
  }

  public void focusGained(FocusEvent e) {
    e.getComponent().repaint();
  }

}
