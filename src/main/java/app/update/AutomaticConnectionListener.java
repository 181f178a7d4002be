/*
 * Enables or disables the automatic-connection controls to match the automatic radio button on the
 * shared config page. The page registers it on that button and hands it the server combo box,
 * refresh button and description field, which are not fields of the page.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

class AutomaticConnectionListener implements ItemListener
{
  final JComboBox serverBox;

  final JButton refreshButton;

  final JTextField descriptionField;

  final SynchronizerConfigPage page;

  AutomaticConnectionListener(final SynchronizerConfigPage page,
          final JComboBox serverBox, final JButton refreshButton,
          final JTextField descriptionField)
  {
    this.page = page;
    this.serverBox = serverBox;
    this.refreshButton = refreshButton;
    this.descriptionField = descriptionField;
  }

  public void itemStateChanged(ItemEvent arg0)
  {
    // Reads the button rather than the event, so the select and the deselect event of one change
    // both give the same result.
    boolean selected = page.automaticRadio.isSelected();
    page.randomCheck.setEnabled(selected);
    serverBox.setEnabled(selected);
    refreshButton.setEnabled(selected);
    descriptionField.setEnabled(selected);
  }

}
