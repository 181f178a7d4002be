/*
 * Copies the selected server's description into the read-only description field whenever the
 * server combo box selection changes.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class ServerSelectionListener implements ItemListener
{
  final JComboBox serverBox;

  final JTextField descriptionField;

  final SynchronizerConfigPage page;

  ServerSelectionListener(final SynchronizerConfigPage page,
          final JComboBox serverBox, final JTextField descriptionField)
  {
    this.page = page;
    this.serverBox = serverBox;
    this.descriptionField = descriptionField;
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Reads the box, not the event, so both events of one change set the same text. An empty model
    // gives null, which clears the field.
    UpdateServer selectedServer = (UpdateServer) this.serverBox
            .getSelectedItem();
    if (selectedServer != null)
    {
      descriptionField.setText(selectedServer.getDescription());
    }
    else
    {
      descriptionField.setText("");
    }
  }
}
