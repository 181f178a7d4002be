/*
 * Product selection step of the wizard, bound to the name ProductSelection. On activation it first
 * checks the chosen installation directory with PathValidator. If the path is rejected, it shows
 * an error and sends the wizard to install4j's installation directory screen. It then passes the
 * project's steps to InstallationRegistry, starts the wizard page and lets the superclass finish
 * activation.
 */
package com.vp.platform.installer.screen;

import com.install4j.runtime.beans.screens.InstallationDirectoryScreen;

import javax.swing.UIManager;

import app.update.DialogUtils;
import app.update.InstallationRegistry;
import app.update.InstallerEnvironment;
import app.update.Log;
import app.update.PathValidator;
import app.update.Platform;
import app.update.WizardContextService;
import app.update.WizardPage;

public class SelectProductScreen extends AbstractCustomScreen
{

    public SelectProductScreen()
  {
    super("ProductSelection");
    // let file choosers browse into application bundles and packages on Mac
    if(Platform.isMac()) {
      UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
      UIManager.getDefaults().put("JFileChooser.packageIsTraversable",   "always");
    }
  }
    
    @Override
    public void activated()
    {
        // Runs every time the screen is activated, so returning to this screen re-checks the
        // directory.
        if (!PathValidator.isValidPath(InstallerEnvironment.getInstance().getInstallationDirectory()))
        {
            try
            {
                // getCanonicalPath can throw IOException, which is why building the message sits
                // inside the try.
                DialogUtils.showMessage(this.getComponent(), "Cannot install " + InstallerEnvironment.getInstance().getProject().getName() + " in "
                                                             + InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath() + " \n"
                                                             + "because the path contains exclamation mark ( ! ), please select another folder.", "Invalid Installation Directory",
                                                                                                                                                  0);
                WizardContextService wizardService = (WizardContextService) InstallerEnvironment.getInstance().getInstallerService();
                wizardService.getInstallerContext().gotoScreen(wizardService.getInstallerContext().getFirstScreen(InstallationDirectoryScreen.class));
            }
            catch (Exception e)
            {
                // Any failure while reporting or redirecting is logged and swallowed, so
                // activation continues.
                Log.exception(e);
            }
        
        }

        // Runs even after the redirect above, because nothing returns early; the steps are still
        // applied and the page is still started.
        InstallationRegistry.applyAllToProducts(InstallerEnvironment.getInstance().getProject().getSteps());
        ((WizardPage) this.getPage()).start();
        super.activated();
    }
}
