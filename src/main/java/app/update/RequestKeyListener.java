/*
 * Button listener that forwards each click to the panel's requestLicenseKey, which builds and
 * opens the key request URL.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RequestKeyListener implements ActionListener {

    final LicenseKeyRequestPanel panel;

    RequestKeyListener(LicenseKeyRequestPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.requestLicenseKey();
    }

}
