package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.update.Platform;

/**
 * Screen bound to the "ProductIDEInstallingFinalizing" key; the Mac file chooser settings below
 * are written into the shared UI defaults, so they last past this screen.
 */
public class InstallingIdeProductFinalizingScreen extends AbstractCustomScreen
{

    public InstallingIdeProductFinalizingScreen()
  {
    super("ProductIDEInstallingFinalizing");
    
    // let file choosers browse into application bundles and packages on Mac
    if(Platform.isMac()) {
        UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
        UIManager.getDefaults().put("JFileChooser.packageIsTraversable",   "always");
    }
  }
}
