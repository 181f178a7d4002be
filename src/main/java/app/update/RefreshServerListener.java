/*
 * Reloads the server list on the config page when the refresh button is pressed.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshServerListener implements ActionListener
{
  final SynchronizerConfigPage page;

  RefreshServerListener(final SynchronizerConfigPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent e)
  {
    page.loadServers();
  }
}
