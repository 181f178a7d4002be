/*
 * Forwards a press of the proxy page's Confirm button to the update controller's proceed method.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmProxyListener implements ActionListener {
    final ProxySettingPanel panel;

    ConfirmProxyListener(ProxySettingPanel owner) {
        panel = owner;
    }

    public void actionPerformed(ActionEvent e) {
        panel.controller.proceed();
    }
}
