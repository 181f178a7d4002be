/*
 * Server lookup for automatic updates that overrides resolveServer. After the web URL and local
 * path, it tries a servers URL from the installer's update settings before the product's default
 * list. It reports failures through console markers as well as its return value.
 */
package app.update;

import java.io.File;
import java.io.PrintStream;

/**
 * Resolve the auto update server and update the wizard state. For automatic updates only.
 */
public class ResolveServerStep extends FindServerStep {
    /**
     * Constructor.
     */
    public ResolveServerStep() {
    }

    @Override
    protected UpdateServerList resolveServer() {
        try {
            PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();

            String webServer = updater.getOptions().getServerUrl();
            String localServer = updater.getOptions().getLocalPath();
            boolean allowExpired = updater.getOptions().isInternalUpdateServer();
            
            UpdateServer defaultServer = null;
            boolean failed = false;
            String errorMessage = null;
            
            if (webServer != null) {
                defaultServer = UpdateServer.createSpecified(webServer, allowExpired);
                failed = false;
            } 
            else if (localServer != null) {
                defaultServer = UpdateServer.createSpecified(new File(localServer).toURL(), localServer, allowExpired);
                failed = false;
            } 
            else {
                {
                    try {
                        UpdateSettings settings = InstallerProperties2.loadUpdateSettings();
                        // Used only when the settings are marked as specified and carry a servers
                        // URL. Any error here falls through to the default list.
                        if(settings.isSpecified() && settings.getServersUrl()!=null) {
                            ProductInfo4 product = UpdateXml.readProductInfo();
                            UpdateServerList sl = UpdateClient.fetchServerListFromUrl(settings.getServersUrl(), product.getBuild(), product.getVersion(), true);                            
                            if(sl!=null && sl.defaultServer!=null)
                                 defaultServer = sl.defaultServer;                            
                        }
                    }
                    catch(Exception ex) {
                        Log.debug(ex);
                    }
                    UpdateServerList sl = null;
                    // The default list is consulted only if the settings gave no server, and its
                    // failed flag and message are kept for the report below.
                    if(defaultServer==null && ((sl = defaultServer())!=null)) {
                        failed = sl.failed;
                        errorMessage = sl.errorMessage;
                        defaultServer = sl.defaultServer;
                    }
                }
            }

            if (defaultServer == null) {
                PrintStream out = Log.console();
                // Out of mainstream support returns a list built from the error message rather
                // than null.
                if(failed) {
                    out.println("[auto_update]end of mainstream support;");
                    return new UpdateServerList(errorMessage);
                }
                else {
                    // Any other miss, including a null web or local server, prints the
                    // connection-failed marker and returns null.
                    out.println("[auto_update]connection failed;");
                    return null;
                }
            }
            else
                return new UpdateServerList(defaultServer);
        } catch (Exception p) {
            // Unexpected errors print the same connection-failed marker and return null.
            Log.debug(p);
            PrintStream s = Log.console();
            s.println("[auto_update]connection failed;");
            return null;
        }
    }
}
