/*
 * Refreshes the proxy page's enabled states whenever the authentication check box changes, so the
 * user and password fields follow it.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProxyAuthListener implements ItemListener {
    final ProxySettingPanel panel;

    ProxyAuthListener(ProxySettingPanel owner) {
        panel = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        panel.updateEnabledState();
    }
}
