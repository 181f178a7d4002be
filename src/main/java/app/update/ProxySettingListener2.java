/*
 * Button action that shows the owner's proxy settings panel in a modal dialog. The panel is
 * activated before display and deactivated once the dialog is dismissed.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ProxySettingListener2 implements ActionListener {
   final ProxyDialogOwner owner;
   ProxySettingListener2(ProxyDialogOwner owner) {
       this.owner = owner;
   }
   public void actionPerformed(ActionEvent event) {
      owner.proxySettings.activate();
      JOptionPane.showMessageDialog(owner.getComponent(), owner.proxySettings.getComponent(), "Proxy Setting", JOptionPane.PLAIN_MESSAGE);
      owner.proxySettings.deactivate();

   }
}
