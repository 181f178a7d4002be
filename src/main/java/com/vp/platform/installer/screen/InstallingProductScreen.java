package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.update.Platform;

/**
 * Screen bound to the "ProductInstalling" key; the Mac chooser defaults it sets are global and
 * stay for every later screen.
 */
public class InstallingProductScreen extends AbstractCustomScreen {

    public InstallingProductScreen()
    {
        super("ProductInstalling");
        
        // let file choosers browse into application bundles and packages on Mac
        if(Platform.isMac()) {
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable",   "always");
        }
    }
}
