/*
 * Uninstalls the suite. A static initializer logs to suite_uninstaller.log and sets a VpInstaller
 * as the shared project once per class load. uninstall then applies the recorded installation
 * history to every step, removes each product's files, releases the launcher and deletes the
 * suite's history. On Windows and Linux it also removes the desktop shortcuts recorded for the
 * installation directory. Each phase catches and logs its own exceptions, so a failure in the
 * first does not stop shortcut removal.
 */
package com.vp.platform.installer.action;

import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.context.UninstallerContext;

import java.io.File;

import app.update.DesktopEntry;
import app.update.FileLogger;
import app.update.InstallationRegistry;
import app.update.InstallerEnvironment;
import app.update.ElevatedContextInstallerService;
import app.update.UnelevatedContextInstallerService;
import app.update.LauncherManager;
import app.update.Log;
import app.update.Platform;
import app.update.Product2;
import app.update.ProductRemover;
import app.update.ProductSelectorPanel;
import app.update.VpInstaller;

public class UninstallAction extends AbstractUninstallAction {
    static {
        // Runs at class load, before any uninstall call, so the project is already set when
        // uninstall reads it.
        FileLogger.logToFile("suite_uninstaller", ".log");
        InstallerEnvironment.getInstance().setProject(new VpInstaller());
    }
    
    public boolean uninstall(UninstallerContext uninstallContext) {
        try {
            InstallerEnvironment env = InstallerEnvironment.getInstance();
            
            try {
                // The elevated service is tried first; a NoClassDefFoundError while loading it
                // falls back to the unelevated service.
                env.setInstallerService(new ElevatedContextInstallerService(uninstallContext));
            } catch (NoClassDefFoundError e) {
                env.setInstallerService(new UnelevatedContextInstallerService(uninstallContext));
            }
            
            // These debug lines compare the process working directory, the environment's suite
            // path and, when a context is given, the context's path and class.
            Log.debug("uninstalling working dir: " + (new File(".")).getCanonicalPath());
            Log.debug("uninstalling suite path: " + env.getInstallationDirectory().getCanonicalPath());
            if (uninstallContext != null) {
                Log.debug("suite path from context: " + uninstallContext.getInstallationDirectory().getCanonicalPath() + ", "
                        + uninstallContext.getClass().getName());
            }
            
            Product2[] products = env.getProject().getSteps();
            
            // apply installation history
            InstallationRegistry.applyAllToProducts(products);
            
            // remove files/folders
            for (Product2 product: products) {
                // Products are removed only after applyAllToProducts has applied their history.
                ProductRemover.uninstall(product);
            }
            
            LauncherManager.releaseLauncher();
            
            // remove installation history
            InstallationRegistry.removeCurrentSuite();
        } catch (Exception er) {
            Log.exception(er);
        }
        
        try {
            // This path is passed with the entries both to load and to remove the recorded
            // shortcut installation.
            String sourcePath = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
            if (Platform.isWindows()) {
                // A null or empty entry list skips all shortcut work on that platform.
                DesktopEntry[] entries = ProductSelectorPanel.getExecutableEntries();
                
                int entryCount = entries == null ? 0 : entries.length;
                if (entryCount > 0) {
                    try {
                        // loadShortcutInstallation is called with the entries before their
                        // shortcut paths are read, and removeShortcutInstallation only after every
                        // link has been tried.
                        InstallationRegistry.loadShortcutInstallation(sourcePath, entries);
                        // delete shortcuts
                        
                        String shortcut;
                        for (int i = 0; i < entryCount; i++) {
                            shortcut = entries[i].getShortcutPath();
                            
                            if (shortcut != null) {                                
                                File shortcutLink = new File(shortcut);
                                if (shortcutLink.exists()) {
                                    // On Windows a shortcut still present after delete is logged
                                    // as an error, and the loop moves on to the next entry.
                                    InstallerEnvironment.getInstance().delete(shortcutLink);
                                    
                                    // check again
                                    if (shortcutLink.exists()) {
                                        Log.error("shortcut can't be deleted: " + shortcutLink);
                                    }
                                }
                            }
                        }
                        
                        InstallationRegistry.removeShortcutInstallation(sourcePath, entries);
                    } catch (Exception er) {
                        // An exception stops deleting the remaining shortcuts and skips
                        // removeShortcutInstallation; only a generic message is logged.
                        Log.error("failed on delete shortcuts");
                    }
                }
            } else if (Platform.isLinux()) {
                // The Linux branch follows the Windows one but does not check whether each
                // deletion worked; other platforms remove no shortcuts.
                DesktopEntry[] entries = ProductSelectorPanel.getExecutableEntries();
                
                int entryCount = entries == null ? 0 : entries.length;
                if (entryCount > 0) {
                    try {
                        InstallationRegistry.loadShortcutInstallation(sourcePath, entries);
                        // delete shortcuts
                        
                        String shortcut;
                        for (int i = 0; i < entryCount; i++) {
                            shortcut = entries[i].getShortcutPath();
                            
                            if (shortcut != null) {                                
                                File shortcutLink = new File(shortcut);
                                if (shortcutLink.exists()) {
                                    InstallerEnvironment.getInstance().delete(shortcutLink);
                                }
                            }
                        }
                        
                        InstallationRegistry.removeShortcutInstallation(sourcePath, entries);
                    } catch (Exception er) {
                        Log.error("failed on delete shortcuts");
                    }
                }
            }
        } catch (Exception er) {
            Log.exception(er);
        }
        
        // Always reports success, even after logged errors.
        return true;
    }
    
    public int getPercentOfTotalInstallation() {
        return 0;
    }
}
