/*
 * Wizard screen bound to LicenseServerConfig, the name under which
 * LicenseServerInitInstallerScreen registers the server configuration page and its neighbours.
 */
package com.vp.platform.installer.screen.floatinglicense;

import com.vp.platform.installer.screen.AbstractCustomScreen;

import javax.swing.UIManager;

import app.update.Platform;

public class ServerConfigScreen extends AbstractCustomScreen
{

    public ServerConfigScreen()
    {
        // Matches LicenseServerInitInstallerScreen.LICENSE_SERVER_CONFIG_SCREEN.
        super("LicenseServerConfig");

        // let file choosers browse into application bundles and packages on Mac
        if (Platform.isMac())
        {
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
        }
    }
}
