package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.update.Platform;

/**
 * Screen bound to the key "ProductDownlaod"; that spelling is the lookup key, so correcting it
 * here alone would break the match.
 */
public class InternetDownloadScreen extends AbstractCustomScreen
{

    public InternetDownloadScreen()
  {
    super("ProductDownlaod");
    
    // let file choosers browse into application bundles and packages on Mac
    if(Platform.isMac()) {
        UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
        UIManager.getDefaults().put("JFileChooser.packageIsTraversable",   "always");
    }
  }
}
