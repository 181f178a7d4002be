/*
 * Prepares an unattended install4j installation before files are copied; in interactive runs it
 * does nothing and returns true. It stores an installer service and a project registry in the
 * InstallerEnvironment singleton and chooses where to log. It then picks the first step whose code
 * is vp, ag or lz and applies install_config.xml from the installer folder to that step through
 * ConfigReader. Selected products are path-validated and given directories under the target, and a
 * rejected config or a failed validation throws UserCanceledException. Subclasses change only the
 * registry and the log name, and PostInstallAction later reads the SettingsStore left on the
 * project.
 */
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
import app.update.ConfigNode;
import app.update.ConfigDocument;
import app.update.ProgramGroupVariables;
import app.update.SettingsStore;
import app.update.FloatingLicenseTask;
import app.update.ServerEntry;

public class PreInstallAction extends AbstractInstallAction {
    
    /**
     * Subclasses override this to choose the product registry. The default is VpInstaller.
     */
    public SetupPage createInstallationRegistry() {
        return new VpInstaller();
    }
    
    /**
     * Base name for the log, used for both the installer-folder default file and the FileLogger
     * fallback.
     */
    public String getLogName() {
        return "vp_installer";
    }
    
    /* (non-Javadoc)
     * @see com.install4j.api.actions.AbstractInstallAction#install(com.install4j.api.context.InstallerContext)
     */
    @Override
    public boolean install(InstallerContext installContext) throws UserCanceledException {
        if (installContext.isUnattended()) {
            // Stored in the environment first; the log path, install_config.xml and the target
            // directory are all resolved through this service.
            InstallerContextService installService = new InstallerContextService(installContext);
            InstallerEnvironment.getInstance().setInstallerService(installService);
            
            // By default the log is the log name plus .log in the installer folder, for example
            // ag_installer.log. A redirectLog.properties there overrides this with its path
            // property, and a missing or empty path sets logFile to null. Read errors are ignored
            // and keep the default.
            File logFile = new File(installService.getInstallerFolder(), getLogName() + ".log");
            try {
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
            
            // A null or unwritable file falls back to FileLogger.logToFile with the log name.
            if (logFile != null && FileCopier.isWritable(logFile)) {
                FileLogger.registerLogger(new InstallLogListener(this, logFile));
            } else {
                FileLogger.logToFile(getLogName(), ".log");
            }
            
            // Subclass hook: the registry created here becomes the shared project that the rest of
            // this method and PostInstallAction use.
            InstallerEnvironment.getInstance().setProject(createInstallationRegistry());
            
            SetupPage registry = InstallerEnvironment.getInstance().getProject();
            
            Product2[] products = registry.getSteps();
            
            Product2 xproduct = null;
            // The first step in array order whose code is vp, ag or lz is chosen; for example,
            // steps coded x, lz, vp pick the lz step. When none matches, no config is read and
            // true is returned.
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
                    // Every step is deselected first, so only what ConfigReader selects stays
                    // selected.
                    product.getInstallerHandler().setSelected(false);
                }
                
                keepInstalling = (new ConfigReader()).readConfig(installService, installContext, xproduct);
                if (keepInstalling) {
                    Log.info("");
                    Log.console().println("");
                    
                    // abort installation when a selected product fails validation
                    InstallPathValidator validator = new InstallPathValidator();
                    for (Product2 product : products) {
                        // validate comes before the && so that it still runs for the remaining
                        // products after one has failed.
                        if (product.getInstallerHandler().isSelected()) {
                            // Every selected product is validated, and any failure stops the
                            // install.
                            keepInstalling = validator.validate(product, null, true) && keepInstalling;
                        }
                    }
                    if (!keepInstalling) {
                        Log.info("[Installation Rejected]");
                        Log.console().println("[Installation Rejected]");
                        // Both rejection paths log the rejection and then throw
                        // UserCanceledException instead of returning false.
                        throw new UserCanceledException();
                    }
                } else {
                    Log.info("[Installation Rejected]");
                    Log.console().println("[Installation Rejected]");
                    throw new UserCanceledException();
                }
                
                if (keepInstalling) {
                    Product2[] allProducts = registry.getSteps();
                    // Every step, selected or not, is passed together with the resolved target
                    // directory.
                    FileUtils.applyDirectory(allProducts, FileUtils.resolveDirectory(installService.getTargetDirectory()));
                }
            }
            
            // This is true both after a successful config run and when no vp, ag or lz step
            // exists.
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

    /**
     * Reads install_config.xml from the installer folder and applies it. It selects the chosen
     * product, registers a floating license task, stores workspace and proxy settings on the
     * project and sets the program group. It returns false on any parse or license-setting error,
     * so the caller rejects the install.
     */
    static class ConfigReader {
        public boolean readConfig(InstallerContextService service, InstallerContext context, Product2 xproduct) {
            File configFile = new File(service.getInstallerFolder(), "install_config.xml");

            // Without a config file, the product is selected and placed in the installation directory
            // itself (no sub-folder), and true is returned.
            if (!configFile.exists()) {
                String originalPath = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
                xproduct.getInstallerHandler().setInstallPath(originalPath);
                xproduct.getInstallerHandler().setInstallFolder(null);
                xproduct.getInstallerHandler().setSelected(true);
                return true;
            }

            try {
                // A parse error or any other exception thrown in this block lands in the outer
                // catch, which logs it and returns false.
                ConfigNode rootNode = new ConfigDocument().parse(configFile).getRootElement();

                boolean installProduct = true;
                // A one-element array used as an out parameter, which configureProduct sets once
                // it has selected the product.
                boolean[] containInstallationNode = new boolean[] { false };

                installProduct = configureProduct(rootNode, xproduct, InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath(), containInstallationNode) && installProduct;

                if (!containInstallationNode[0]) {
                    String message = "Please select product(s) to be installed (set @install=true).";
                    Log.error(message);
                    Log.console().println(message);
                    return false;
                }

                ConfigNode fls = rootNode.getChild("FloatingLicenseServer", 0);
                if (fls != null) {
                    try {
                        // protocol defaults to http and port to -1, and a task is registered only
                        // when a host and a port are both given. The access code is logged as ****
                        // when present, or as null.
                        String protocol = fls.getAttribute("protocol", "http");
                        String host = fls.getAttribute("host", null);
                        int port = fls.getIntAttribute("port", -1);
                        String code = fls.getAttribute("accessCode", null);

                        Log.info(">>> floating license server connection: " + protocol + ", " + host + ", " + port + ", " + (code == null ? null : "****"));

                        if (host != null && port != -1 && protocol != null) {
                            ServerEntry fl = new ServerEntry(protocol, host, String.valueOf(port), code);
                            // The single server entry is attached to the project as a listener,
                            // wrapped in a FloatingLicenseTask.
                            InstallerEnvironment.getInstance().getProject().addListener(new FloatingLicenseTask(new ServerEntry[] { fl }));
                        }
                    } catch (Exception e) {
                        // A failure while reading these attributes rejects the whole config,
                        // whereas a missing FloatingLicenseServer element is simply skipped.
                        String message = "Failed to read the Floating License Server connection setting.";
                        Log.error(message);
                        Log.console().println(message);
                        return false;
                    }
                }

                ConfigNode wsNode = rootNode.getChild("WorkspaceSetting", 0);
                if (wsNode != null) {
                    // Missing attributes default to null, and useProxy and proxyNeedLogin default
                    // to false. PostInstallAction uses these settings for the workspace info file
                    // and appConfig.properties.
                    SettingsStore settings = new SettingsStore();
                    settings.setWorkspaceDir(wsNode.getAttribute("workspaceDir", null));
                    settings.setUserLanguage(wsNode.getAttribute("userLanguage", null));
                    settings.setUseProxy(wsNode.getAttribute("useProxy", false));
                    settings.setProxyHost(wsNode.getAttribute("proxyHost", null));
                    settings.setProxyPort(wsNode.getAttribute("proxyPort", null));
                    settings.setProxyNeedLogin(wsNode.getAttribute("proxyNeedLogin", false));
                    settings.setProxyUsername(wsNode.getAttribute("proxyUsername", null));
                    settings.setProxyPassword(wsNode.getAttribute("proxyPassword", null));
                    InstallerEnvironment.getInstance().getProject().setSettings(settings);
                }

                String productGroup = rootNode.getAttribute("programGroup", null);
                // An absent or empty programGroup leaves the program group unchanged.
                if (productGroup != null && productGroup.length() > 0) {
                    ProgramGroupVariables.setProgramGroupName(context, productGroup);
                }

                return installProduct;
            } catch (Exception e) {
                Log.exception(e);
            }

            // Reached only after an exception has been logged.
            return false;
        }

        // marks the product to be installed at the given path
        private boolean configureProduct(ConfigNode rootNode, Product2 xproduct, String originalPath, boolean[] containInstallationNode) {
            // Selects the product at originalPath with no sub-folder, logs and prints where it
            // goes, sets the flag and returns true.
            xproduct.getInstallerHandler().setInstallPath(originalPath);
            xproduct.getInstallerHandler().setInstallFolder(null);
            xproduct.getInstallerHandler().setSelected(true);
            String message = "Installing " + xproduct.getFullName() + " at " + xproduct.getInstallerHandler().getInstallPath();
            Log.info(message);
            Log.console().println(message);
            containInstallationNode[0] = true;
            return true;
        }
    }
}
