/*
 * Ends the whole process with exit status zero when the proxy page's Cancel button is pressed.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelProxyListener implements ActionListener {
    final ProxySettingPanel panel;

    CancelProxyListener(ProxySettingPanel owner) {
        panel = owner;
    }

    public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
