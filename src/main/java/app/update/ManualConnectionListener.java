/*
 * Enables the URL/path field only while the manual radio button is selected, reading the button
 * rather than the event.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ManualConnectionListener implements ItemListener
{
  final SynchronizerConfigPage page;

  ManualConnectionListener(final SynchronizerConfigPage page)
  {
    this.page = page;
  }

  public void itemStateChanged(ItemEvent arg0)
  {
    boolean selected = page.manualRadio.isSelected();
    page.urlField.setEnabled(selected);
  }

}
