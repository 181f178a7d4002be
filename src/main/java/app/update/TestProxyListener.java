/*
 * Runs the proxy page's connection test, which saves the fields first, when the Test proxy server
 * button is pressed.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestProxyListener implements ActionListener {
    final ProxySettingPanel panel;

    TestProxyListener(ProxySettingPanel owner) {
        panel = owner;
    }

    public void actionPerformed(ActionEvent e) {
        panel.runConnectionTest();
    }
}
