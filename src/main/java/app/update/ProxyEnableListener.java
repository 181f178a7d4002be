/*
 * Refreshes the proxy page's enabled states whenever the use-proxy check box changes, so the host,
 * port and authentication controls follow it.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProxyEnableListener implements ItemListener {
    final ProxySettingPanel panel;

    ProxyEnableListener(ProxySettingPanel owner) {
        panel = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        panel.updateEnabledState();
    }
}
