package com.vp.platform.installer.action;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import app.update.FileUtils;
import app.update.Log;
import app.update.InstallerContextService;
import app.update.InstallerEnvironment;
import app.update.FileCopier;
import app.update.SetupPage;
import app.update.VpInstaller;
import app.update.Product2;
import app.update.FileLogger;

/**
 * First unattended-mode step. It sets up logging and the registry, reads install_config.xml for
 * the main product, and validates install paths. If the config or any selected path is rejected,
 * the install is cancelled.
 */
public class PreInstallAction extends AbstractInstallAction {
    
    /**
     * Subclasses override this to choose the product registry. The default is VpInstaller.
     */
    public SetupPage createInstallationRegistry() {
        return new VpInstaller();
    }
    
    public String getLogName() {
        return "vp_installer";
    }
    
    /* (non-Javadoc)
     * @see com.install4j.api.actions.AbstractInstallAction#install(com.install4j.api.context.InstallerContext)
     */
    @Override
    public boolean install(InstallerContext installContext) throws UserCanceledException {
        if (installContext.isUnattended()) {
            InstallerContextService installService = new InstallerContextService(installContext);
            InstallerEnvironment.getInstance().setInstallerService(installService);
            
            File logFile = new File(installService.getInstallerFolder(), getLogName() + ".log");
            try {
                // If redirectLog.properties exists, its "path" value replaces the log location. If
                // "path" is empty or missing, logFile becomes null and the logger's default file
                // is used.
                File logLocationFile = new File(installService.getInstallerFolder(), "redirectLog.properties");
                if (logLocationFile.exists()) {
                    FileInputStream fin = new FileInputStream(logLocationFile);
                    try {
                        Properties props = new Properties();
                        props.load(fin);
                        String path = props.getProperty("path");
                        if (path != null && path.length() > 0) {
                            logFile = new File(path);
                        } else {
                            logFile = null;
                        }
                    } finally {
                        fin.close();
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
            
            // An unwritable path also falls back to the default log named by getLogName.
            if (logFile != null && FileCopier.isWritable(logFile)) {
                FileLogger.registerLogger(new InstallLogListener(this, logFile));
            } else {
                FileLogger.logToFile(getLogName(), ".log");
            }
            
            InstallerEnvironment.getInstance().setProject(createInstallationRegistry());
            
            SetupPage registry = InstallerEnvironment.getInstance().getProject();
            
            Product2[] products = registry.getSteps();
            
            // The first product whose code is vp, ag or lz is used as the main product. With none
            // of these, nothing is deselected or configured, and installing continues.
            Product2 xproduct = null;
            if (products != null) {
                for (Product2 product : products) {
                    String platformCode = product.getCode();
                    if ("vp".equals(platformCode)) {
                        xproduct = product;
                        break;
                    } else if ("ag".equals(platformCode)) {
                        xproduct = product;
                        break;
                    } else if ("lz".equals(platformCode)) {
                        xproduct = product;
                        break;
                    }
                }
            }
            
            boolean keepInstalling = true;
            if (xproduct != null) {
                for (Product2 product : products) {
                    // Everything is deselected first, so only what the config reader selects gets
                    // installed.
                    product.getInstallerHandler().setSelected(false);
                }
                
                keepInstalling = (new PreInstallAction$ConfigReader()).readConfig(installService, installContext, xproduct);
                if (keepInstalling) {
                    Log.info("");
                    Log.console().println("");
                    
                    // abort installation when a selected product fails validation
                    InstallPathValidator validator = new InstallPathValidator();
                    for (Product2 product : products) {
                        if (product.getInstallerHandler().isSelected()) {
                            // Every selected product is validated, and any failure stops the
                            // install.
                            keepInstalling = validator.validate(product, null, true) && keepInstalling;
                        }
                    }
                    if (!keepInstalling) {
                        Log.info("[Installation Rejected]");
                        Log.console().println("[Installation Rejected]");
                        throw new UserCanceledException();
                    }
                } else {
                    Log.info("[Installation Rejected]");
                    Log.console().println("[Installation Rejected]");
                    throw new UserCanceledException();
                }
                
                // This is always true here, because every rejection above throws.
                if (keepInstalling) {
                    Product2[] allProducts = registry.getSteps();
                    FileUtils.applyDirectory(allProducts, FileUtils.resolveDirectory(installService.getTargetDirectory()));
                }
            }
            
            return keepInstalling;
        } else {
            // all installation finished
            return true;
        }
    }
    
    /* (non-Javadoc)
     * @see com.install4j.api.actions.AbstractInstallAction#getPercentOfTotalInstallation()
     */
    public int getPercentOfTotalInstallation() {
        return 0;
    }
}
