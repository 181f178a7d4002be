/*
 * Reacts to source radio changes by showing the URL panel only while the internal option is
 * selected, then recomputing whether checking is allowed.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UpdateSourceItemListener implements ItemListener {
  final UpdateSourcePanel owner;

  UpdateSourceItemListener(@SuppressWarnings("hiding") UpdateSourcePanel owner) {
    this.owner = owner;
  }

  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == owner.internalServerButton) owner.urlPanel.setVisible(owner.internalServerButton.isSelected());
    owner.updateCheckButton();
  }

}
