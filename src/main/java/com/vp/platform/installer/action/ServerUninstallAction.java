/*
 * Base for server uninstallers. The constructor directs logging to server_uninstaller.log and
 * installs the subclass registry as the shared project. uninstall then applies the recorded
 * installation status to its steps and deletes their shortcuts. Errors are logged, and uninstall
 * always reports success.
 */
package com.vp.platform.installer.action;

import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.context.UninstallerContext;

import app.update.ElevatedContextInstallerService;
import app.update.FileLogger;
import app.update.InstallationRegistry;
import app.update.InstallerEnvironment;
import app.update.Log;
import app.update.Product2;
import app.update.SetupPage;
import app.update.ShortcutManager;

abstract class ServerUninstallAction extends AbstractUninstallAction {
    
    protected ServerUninstallAction() {
        FileLogger.logToFile("server_uninstaller", ".log");
        // createRegistry is called from the constructor, before any subclass field initializers
        // have run.
        InstallerEnvironment.getInstance().setProject(createRegistry());
    }
    
    protected abstract SetupPage createRegistry();
    
    public final boolean uninstall(UninstallerContext context) {
        try {
            InstallerEnvironment env = InstallerEnvironment.getInstance();
            
            env.setInstallerService(new ElevatedContextInstallerService(context));
            
            Product2[] products = env.getProject().getSteps();
            
            // apply installation status
            InstallationRegistry.applyAllToProducts(products);
            
            // remove shortcuts
            for (Product2 product : products) {
                ShortcutManager.deleteShortcuts(product);
            }
        } catch (Exception e) {
            Log.exception(e);
        }
        
        return true;
    }
    
    public final int getPercentOfTotalInstallation() {
        return 0;
    }
    
}
