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
    // Only a visible server panel as the event source gives "update"; any other source gives
    // "upgrade".
    if (itemevent.getSource() == owner.serverPanel && owner.serverPanel.isVisible())
      owner.performButton.setText("Perform update");
    else
      owner.performButton.setText("Perform upgrade");
  }

}
