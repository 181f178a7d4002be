package com.vp.platform.installer.action;

import com.install4j.api.context.InstallerContext;

import java.io.File;

import app.update.Log;
import app.update.ConfigNode;
import app.update.ConfigDocument;
import app.update.ProgramGroupVariables;
import app.update.InstallerContextService;
import app.update.InstallerEnvironment;
import app.update.SettingsStore;
import app.update.Product2;
import app.update.FloatingLicenseTask;
import app.update.ServerEntry;

/**
 * Reads install_config.xml from the installer folder to set the main product's location, the
 * floating license server, the workspace settings and the program group.
 */
class PreInstallAction$ConfigReader {
    public boolean readConfig(InstallerContextService service, InstallerContext context, Product2 xproduct) {
        File configFile = new File(service.getInstallerFolder(), "install_config.xml");
        
        // Without a config file, the product is selected and placed in the installation directory
        // itself (no sub-folder), and true is returned.
        if (!configFile.exists()) {
            String orginalPath = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
            xproduct.getInstallerHandler().setInstallPath(orginalPath);
            xproduct.getInstallerHandler().setInstallFolder(null);
            xproduct.getInstallerHandler().setSelected(true);
            return true;
        }
        
        try {
            ConfigNode rootNode = new ConfigDocument().parse(configFile).getRootElement();
            
            boolean installProduct = true;
            boolean[] containInstallationNode = new boolean[] { false };
            
            installProduct = configureProduct(rootNode, xproduct, InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath(), containInstallationNode) && installProduct;
            
            // configureProduct always sets this flag, so this check does not currently reject
            // anything.
            if (!containInstallationNode[0]) {
                String message = "Please select product(s) to be installed (set @install=true).";
                Log.error(message);
                Log.console().println(message);
                return false;
            }
            
            ConfigNode fls = rootNode.getChild("FloatingLicenseServer", 0);
            if (fls != null) {
                try {
                    String protocol = fls.getAttribute("protocol", "http");
                    String host = fls.getAttribute("host", null);
                    int port = fls.getIntAttribute("port", -1);
                    String code = fls.getAttribute("accessCode", null);
                    
                    Log.info(">>> floating license server connection: " + protocol + ", " + host + ", " + port + ", " + (code == null ? null : "****"));
                    
                    // A server is registered only when both host and port are given. If they are
                    // not, the node is ignored and the install goes on.
                    if (host != null && port != -1 && protocol != null) {
                        ServerEntry fl = new ServerEntry(protocol, host, String.valueOf(port), code);
                        InstallerEnvironment.getInstance().getProject().addListener(new FloatingLicenseTask(new ServerEntry[] { fl }));
                    }
                } catch (Exception e) {
                    String message = "Failed to read the Floating License Server connection setting.";
                    Log.error(message);
                    Log.console().println(message);
                    return false;
                }
            }
            
            ConfigNode wsNode = rootNode.getChild("WorkspaceSetting", 0);
            if (wsNode != null) {
                SettingsStore settings = new SettingsStore();
                // Missing attributes become null or false. PostInstallAction skips the workspace
                // info unless isValidPath accepts the directory.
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
            // An empty programGroup attribute leaves the default program group unchanged.
            if (productGroup != null && productGroup.length() > 0) {
                ProgramGroupVariables.setProgramGroupName(context, productGroup);
            }
            
            return installProduct;
        } catch (Exception e) {
            Log.exception(e);
        }
        
        // A parse error or any other exception rejects the installation.
        return false;
    }
    
    // marks the product to be installed at the given path
    private boolean configureProduct(ConfigNode rootNode, Product2 xproduct, String orginalPath, boolean[] containInstallationNode) {
        xproduct.getInstallerHandler().setInstallPath(orginalPath);
        xproduct.getInstallerHandler().setInstallFolder(null);
        xproduct.getInstallerHandler().setSelected(true);
        String message = "Installing " + xproduct.getFullName() + " at " + xproduct.getInstallerHandler().getInstallPath();
        Log.info(message);
        Log.console().println(message);
        containInstallationNode[0] = true;
        return true;
    }
}
