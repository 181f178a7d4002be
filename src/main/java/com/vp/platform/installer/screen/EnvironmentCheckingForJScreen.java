/*
 * Environment-checking screen bound to its page by the literal id used by every init screen, with
 * Mac file-chooser settings made in the constructor.
 */
package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.update.Platform;

public class EnvironmentCheckingForJScreen extends AbstractCustomScreen
{
    public EnvironmentCheckingForJScreen()
    {
        super("EnvironmentChecking");

        if (Platform.isMac())
        {
            // These keys let a macOS file chooser enter application bundles and packages.
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
        }

    }
}
