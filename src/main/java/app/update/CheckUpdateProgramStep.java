/*
 * Wizard step that compares the installed product with the product info read from the server's
 * cached file, and decides whether the update may go on. The checks run in a fixed order: support
 * status, product code, suite version, completeness of the server data, product version and build,
 * and finally the update program's own version. Only when every check passes does it move on. If
 * the update program is older than the server's, it downloads the new installer jar, launches it
 * and exits the JVM instead.
 */
package app.update;

import java.io.File;

/**
 * Checks whether the selected server supports the current product and
 * whether the local update program is up to date.
 * If the update program is out of date, the new one is downloaded and
 * started, and this program exits.
 */
public class CheckUpdateProgramStep extends AbstractComponent {
    /**
     * Constructor.
     */
    public CheckUpdateProgramStep() {
    }

    public void stop() {
    }

    public void onEnter() {
        Log.info("Checking Update Program...");

        PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();
        UpdateOptions options =updater.getOptions();

        UpdateServer server =updater.getServer();
        // An out-of-support version stops the step before any product info is read, and the wizard
        // does not move on.
        if(updater.isOutOfSupport()) {
            Log.info(
                    "The version " +updater.getUnsupportedVersion()+
                    " of "+updater.getOptions().getProductName()+" is already out of mainstream support which means there are no more updates available. "+
                    "If your maintenance period is still active, "+
                    "we recommend you upgrade to the latest version as soon as possible."
            );

            return;
        }

        ProductInfo4 product = UpdateXml.readProductInfo();
        String version = product.getVersion();
        String build = product.getBuild();
        String productCode= product.getProductCode();
        // The server-side info comes from the file the updater already cached, so no network call
        // happens here. It is stored on the updater for later steps.
        ProductInfo4 serverInfo = UpdateXml.readProductInfo(updater.getCachedFile());

        updater.setProductInfo(serverInfo);

        String serverUpdateVersion = serverInfo.getUpdateVersion();
        String serverVersion = serverInfo.getVersion();
        String serverBuild = serverInfo.getBuild();       
        String serverProductCode = serverInfo.getProductCode();

        // Each failing branch below clears this flag, so it stays true only when all the checks
        // fall through.
        boolean proceed = true;

        Log.debug("Version --- " +
                    server.getAddress()   +" \n"+ 
            "program: \n\t" +
                    "20150119" + "\n\t" +
                    serverUpdateVersion + "\n" +
            "product: \n\t" +
                    productCode + "\n\t" +
                    serverProductCode + "\n" +
            "build: \n\t" +
                    build + "\n\t" +
                    serverBuild + "\n" +
            "suite version: \n\t" +
                    version + "\n\t" +
                    serverVersion);

        // A server product code of "vp" is accepted for any local product code. The local product
        // code must be non-null, because equals is called on it.
        if(!productCode.equals(serverProductCode) && !"vp".equals(serverProductCode)) {
            Log.info(
                    "The selected server \"" + updater.getServer().getName() + "\"" +
                    " (" + updater.getServer().getAddress() + ")" +
                    " does not support the current product \"" + productCode + "\"" +
                    (serverProductCode!=null? ", it supports product \""+ serverProductCode + "\" only.": ".")
            );

            proceed = false;
        }
        else if(UpdateXml.compareVersionNumbers(version, serverVersion)>0) {
            Log.info(
                    "The server does not support the current suite version \"" + version + "\"." +
                    (serverVersion!=null? " It supports \"" + serverVersion + "\"." : "")
            );

            proceed = false;
        } else if (serverUpdateVersion == null || serverBuild == null || serverVersion == null) {
            Log.info("Cannot find out the update files from the server \"" + updater.getServer().getAddress() + "\""); 
            proceed = false;
        } else if (UpdateXml.compareProductVersions(version, build, serverVersion, serverBuild) >= 0) {
            Log.info("Your files is newer than the files on the selected server.\n"+
                    "No updates will be performed.");
            proceed = false;
        } else if(UpdateXml.compareNullable("20150119", serverUpdateVersion) < 0) {
            Log.info("Your update program is out-of-date.\n"+
                    "This program will be updated and restarted automatically.");

            proceed = false;

            Log.info("Downloading the new update program.\n"+
                    "It will be restarted automatically. Please wait... ");

            // The server and the proxy settings are both put on the options before
            // getInstallerArgs is read for the launch.
            options.setServer(server);
            File wf;
            try {
                wf = File.createTempFile("platformupdatelib", ".jar");
                // The new installer jar is downloaded into a freshly created temp file before
                // anything is launched.
                DownloadRequest req = new DownloadRequest("Libraries", UpdateXml.getInstallerJarUrl(server), wf);                
                req.getDownloader().download(false, false, null, null, null);

                options.setProxySettings(InstallerEnvironment.getInstance().getProject().getProxySettings());
                
                // On success the temp jar is deleted and the JVM exits with status 0, so control
                // never returns to the wizard.
                updater.launchInstaller(req.getFile(), options.getInstallerArgs(), true);

                wf.delete();
                System.exit(0);
            }
            catch (Exception ex) {
                // proceed is already false here, so after a failed download or launch the wizard
                // stays on this step.
                Log.info("Failed to download or start the new update program: " + ex.getMessage());
                Log.debug(ex);
            }            
        }


        if(proceed)
            getOwner().navigateToNextScreen(this);
    }
}
