package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.update.Platform;

/**
 * Passes null as its key to the parent; the Mac chooser defaults it sets are global to the whole
 * UI.
 */
public class SelectInstallationScreen extends AbstractCustomScreen
{

    public SelectInstallationScreen()
    {
        super(null);

        // let file choosers browse into application bundles and packages on Mac
        if (Platform.isMac())
        {
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
        }
    }
}
