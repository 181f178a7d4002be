/*
 * On a radio selection change, sets the perform button's label: "Perform update" when the event
 * comes from the visible update option, and "Perform upgrade" otherwise.
 */
package app.update;

import java.awt.event.ItemEvent;

import javax.swing.AbstractButton;

class ServerModeToggleListener extends RadioSelectionListener {
  final OptionalUpdateStep owner;

  ServerModeToggleListener(@SuppressWarnings("hiding") OptionalUpdateStep owner, AbstractButton checkBox) {
    super(checkBox);
    this.owner = owner;
  }

  @Override
  protected void onSelectionChanged(ItemEvent itemevent) {
    // An event from the update option while that option is hidden also gives the upgrade label.
    if (itemevent.getSource() == owner.updateOption && owner.updateOption.isVisible())
      owner.performUpdateButton.setText("Perform update");
    else
      owner.performUpdateButton.setText("Perform upgrade");
  }

}
