/*
 * Shows the page's proxy panel inside a modal dialog, activating the panel before and deactivating
 * it after.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ProxySettingListener implements ActionListener
{
  final SynchronizerConfigPage page;

  ProxySettingListener(final SynchronizerConfigPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    page.proxyPanel.activate();
    JOptionPane.showMessageDialog(page.getComponent(), page.proxyPanel
            .getComponent(), "Proxy Setting", JOptionPane.PLAIN_MESSAGE);
    // Runs only once the dialog has closed, because showMessageDialog blocks until then.
    page.proxyPanel.deactivate();
  }
}
