/*
 * Wizard screen bound to LicenseAdminEmail, the same name under which
 * LicenseServerInitInstallerScreen registers the admin email page and its neighbours.
 */
package com.vp.platform.installer.screen.floatinglicense;

import com.vp.platform.installer.screen.AbstractCustomScreen;

import javax.swing.UIManager;

import app.update.Platform;

public class AdminEmailScreen extends AbstractCustomScreen
{

    public AdminEmailScreen()
    {
        // Matches LicenseServerInitInstallerScreen.LICENSE_ADMIN_EMAIL_SCREEN.
        super("LicenseAdminEmail");

        // let file choosers browse into application bundles and packages on Mac
        if (Platform.isMac())
        {
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
        }
    }
}
