/*
 * Configuration step that refuses an installation directory which PathValidator rejects, then
 * applies registry settings to the project's steps. Mac file-chooser settings are made once in the
 * constructor.
 */
package com.vp.platform.installer.screen;

import com.install4j.runtime.beans.screens.InstallationDirectoryScreen;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import app.update.DialogUtils;
import app.update.InstallationRegistry;
import app.update.InstallerEnvironment;
import app.update.Log;
import app.update.PathValidator;
import app.update.Platform;
import app.update.WizardContextService;

public class ConfigurationScreen extends AbstractCustomScreen
{
    public ConfigurationScreen()
    {
        // The config id is registered only by InitInstallerScreen's static block.
        super(InitInstallerScreen.PRODUCT_CONFIG_SCREEN);

        if (Platform.isMac())
        {
            // These UIManager keys let a macOS file chooser browse into application bundles and
            // packages.
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
        }

    }

    @Override
    public void activated()
    {
        // On a rejected path this shows an error, then sends the wizard back to install4j's
        // directory screen.
        if (!PathValidator.isValidPath(InstallerEnvironment.getInstance().getInstallationDirectory()))
        {
            try
            {

                // getCanonicalPath can throw an IOException, which the catch below logs. The
                // dialog parent is null if createComponent has not run yet.
                DialogUtils.showMessage(this.getComponent(), "Cannot install " + InstallerEnvironment.getInstance().getProject().getName() + " in "+
                            InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath()+ " \n"+
                        "because the path contains exclamation mark ( ! ), please select another folder."
                        ,"Invalid Installation Directory",
                        JOptionPane.ERROR_MESSAGE);

                // The cast relies on the manager's setInstallerContext having stored a
                // WizardContextService.
                final WizardContextService service = (WizardContextService)InstallerEnvironment.getInstance().getInstallerService();        
                service.getInstallerContext().gotoScreen(service.getInstallerContext().getFirstScreen(InstallationDirectoryScreen.class));
            }
            catch (Exception ex)
            {
                Log.error(ex);
            }
        }

        // This still runs after a redirect, because nothing above returns early.
        InstallationRegistry.applyAllToProducts(InstallerEnvironment.getInstance().getProject().getSteps());


        // Called last, so the page content is refreshed and marked active only after the checks
        // above.
        super.activated();
    }
}
