/*
 * Wizard step that picks the update server and stores it on the shared updater, together with a
 * failure flag and message. A custom server from the options wins. Otherwise resolveServer, which
 * subclasses may override, tries the web URL, then the local path, then the server list fetched
 * for the installed product. With a server, it tests the connection for up to 10 seconds, toggles
 * the saved proxy flag on failure when a proxy is configured, and moves on either way. Without
 * one, it logs why and stays on this step.
 */
package app.update;

import java.io.File;

/**
 * Resolve the auto update server and update the wizard state.
 */
public class FindServerStep extends AbstractComponent {
    /**
     * Constructor.
     */
    public FindServerStep() {
    }

    public void stop() {
    }

    public void onEnter() {
        Log.info("Finding Server...");

        PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();

        UpdateOptions options = updater.getOptions();

        ProxySettings2 settings = InstallerEnvironment.getInstance().getProject().getProxySettings();
        // Proxy settings are applied to the options and saved before any server lookup.
        options.applyProxySettings(settings);
        ProxySettings2.save(settings, false);

        UpdateServer defaultServer = null;
        boolean failed = false;
        String errorMessage = null;

        String customServer = updater.getOptions().getCustomServerUrl();
        String customServerPath = updater.getOptions().getCustomServerPath();

        // A null or empty custom URL skips this block.
        if (customServer != null && customServer.length() > 0) {
            try {
                // Three forms are handled: a local file path, a URL with a separate path, or a URL
                // alone.
                if(updater.getOptions().isCustomServerFile()) {
                    defaultServer = UpdateServer.createSpecified(new File(customServer).toURL(), customServer, false);
                }
                else if(customServerPath != null && customServerPath.length() != 0) {
                    defaultServer = UpdateServer.createFromUrl(customServer, customServerPath, null, false);
                }
                else {
                    defaultServer = UpdateServer.createSpecified(customServer, false);
                }
                
                Log.debug("Customized Server: " +
                        customServer +
                        ", " + customServerPath);

            } catch (Exception p) {
                // A failure here leaves defaultServer null, so the normal resolution below is used
                // instead.
                Log.debug(p);
            }
        }

        if (defaultServer ==null) {
            // failed and errorMessage come only from a resolved list; a custom server leaves them
            // false and null.
            UpdateServerList sl = resolveServer();
            if(sl!=null) {
                defaultServer = sl.defaultServer;
                failed = sl.failed;
                errorMessage = sl.errorMessage;
            }
        }
        InstallerEnvironment.getInstance().getWizardState().setServer(defaultServer, failed, errorMessage);

        if (defaultServer != null) {
            Log.info("Selected Server: " +
                    defaultServer.getName() +
                    ", " + defaultServer.getUrl());

            Log.info("Trying connect server...");

            // A failed test does not stop the step. It may flip the proxy flag, and the wizard
            // still moves on.
            if(!UpdateClient.testConnectionWithTimeout(defaultServer.getInfoUrl(), 10000L)) {
                // With the proxy disabled and no host configured there is nothing to toggle, so
                // only the failure is logged.
                if(!settings.isEnabled() && (settings.getHost()==null || settings.getHost().length()<=0))
                    Log.info("Failed to connect server");
                else {
                    Log.info("Failed to connect server, try to set/unset proxy: "+settings.isEnabled()+" -> "+(!settings.isEnabled()));
                    // For example, enabled true becomes false and is saved at once.
                    settings.setEnabled(!settings.isEnabled());
                    ProxySettings2.save(settings, false);
                }
            }
            getOwner().navigateToNextScreen(this);
        } 
        else {
            if(failed) {
                // When failed is set, errorMessage is shown in place of the version in this
                // message.
                Log.error("The version " + errorMessage + " of "+options.getProductName()+
                    " is already out of mainstream support which means there are no more updates available. "+
                    "If your maintenance period is still active, "+
                    "we recommend you upgrade to the latest version as soon as possible."
                );
            }
            else {
                Log.error("Server not found, may be caused by invalid proxy setting.");
                Log.error("local server: "+updater.getOptions().getLocalPath());
                Log.error("web server: "+updater.getOptions().getServerUrl());
                Log.error("PROXY -- enabled: "+settings.isEnabled()+
                        ", host: "+settings.getHost()+
                        ", port: "+settings.getPort()+                    
                        ", user: "+settings.getUser());
            }
        }
    }

    /**
     * Fetches the server list for the installed product's build and version. Callers check the
     * result for null.
     */
    public static UpdateServerList defaultServer() {
        ProductInfo4 product = UpdateXml.readProductInfo();
        return UpdateClient.fetchServerListFor(product.getBuild(), product.getVersion());
    }

    /**
     * Returns a one-server list for an explicit web URL or local path, otherwise the product's
     * list. It returns null when server creation gives null or any exception occurs.
     */
    protected UpdateServerList resolveServer() {
        try {
            PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();

            String webServer = updater.getOptions().getServerUrl();
            String localServer = updater.getOptions().getLocalPath();
            boolean allowExpired = updater.getOptions().isInternalUpdateServer();
            UpdateServer defaultServer;

            // The web URL takes precedence over the local path when both are set.
            if(webServer != null) {
                defaultServer = UpdateServer.createSpecified(webServer, allowExpired);
                if(defaultServer!=null)
                    return new UpdateServerList(defaultServer);
                else
                    return null;
            }
            else if(localServer != null) {
                defaultServer = UpdateServer.createSpecified(new File(localServer).toURL(), localServer, allowExpired);
                if(defaultServer!=null)
                    return new UpdateServerList(defaultServer);
                else
                    return null;
            }
            else {
                return defaultServer();
            }
        } catch (Exception p) {
            Log.debug(p);
            return null;
        }
    }
}
