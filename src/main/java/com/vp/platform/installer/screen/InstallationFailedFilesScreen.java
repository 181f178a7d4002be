/*
 * Failed-files screen bound to its page through the shared failed-files id, with Mac file-chooser
 * settings made in the constructor.
 */
package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.update.Platform;

public class InstallationFailedFilesScreen extends AbstractCustomScreen
{
    public InstallationFailedFilesScreen()
    {
        super(InitInstallerScreen.FAILED_INSTALLED_FILES);

        if (Platform.isMac())
        {
            // These keys let a macOS file chooser step into application bundles and packages.
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
        }

        
    }
}
