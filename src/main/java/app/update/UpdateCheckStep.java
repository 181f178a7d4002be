package app.update;

import java.io.File;

/**
 * UpdateCheckStep checks the remote installation info against the local
 * one and from there determines whether there's update of auto update program
 * and the product itself.
 */
public class UpdateCheckStep extends AbstractComponent
{
    /**
     * Asks the user to confirm upgrades and uninstalls, and is told when an uninstall fails.
     */
    private UpdateConfirmer state;

    public UpdateCheckStep(UpdateConfirmer state)
    {
        this.state = state;
    }

    /**
     * Advances only when every check passes and the update programs succeed. Any early return or
     * false result stops the step chain here.
     */
    public void onEnter()
    {
        Log.info("Auto Update Checking Update Program...");

        /*
         * retrieve options
         */
        final PlatformUpdater inst = InstallerEnvironment.getInstance().getWizardState();
        final UpdateOptions options = inst.getOptions();
        final UpdateServer server = inst.getServer();

        // If it has already out of support, don't let user update the software.
        if (inst.isOutOfSupport()) {
            String msg = "The version " + inst.getUnsupportedVersion()
                       + " of " + inst.getOptions().getProductName() 
                       + " is already out of mainstream support which means there are no"
                       + " more updates available. If your maintenance period is still active"
                       + ", we recommend you upgrade to the latest version as soon as possible.";
            Log.info(msg);
            return;
        }

        /*
         * check local installed installation info
         */
        final ProductInfo4 local = UpdateXml.readProductInfo();
        final String productVer = local.getVersion();
        final String buildVer = local.getBuild();
        final String productId = local.getProductCode();

        /*
         * check remote installation info
         */
        final ProductInfo4 remote = UpdateXml.readProductInfo(inst.getCachedFile());
        inst.setProductInfo(remote);
        final String newPlatformVer = remote.getUpdateVersion();
        final String newProductVer = remote.getVersion();
        final String newBuildVer = remote.getBuild();
        final String newProductId = remote.getProductCode();

        // check for previous resume marker
        UpdateServerInfo resumeInfo = UpdateStateStore.loadServerInfo();
        String storedBuild = null;
        // A resume directory from an earlier run is reused only when its saved server file names
        // the same build. Otherwise the temp files are removed and the stored build is cleared for
        // the log. If the saved server file is gone, neither happens.
        if (resumeInfo != null && newBuildVer != null) {
            File file = resumeInfo.getServerXml();            
            if (file.exists()) {
                storedBuild = UpdateXml.readProductInfo(file).getBuild();
                if (newBuildVer.equals(storedBuild)) {
                    inst.setResumeDir(resumeInfo.getTempDir());
                } else {
                    UpdateStateStore.cleanupTempFiles();
                    storedBuild = null;
                }
            }
        }

        Log.print("Version --- " + server.getAddress() + " \n" +
            "program: \n\t" + "20150119" + "\n\t" + newPlatformVer + "\n" +
            "product: \n\t" + productId + "\n\t" + newProductId + "\n" +
            "build: \n\t" + buildVer + "\n\t" + newBuildVer + "\n" +
            "suite version: \n\t" + productVer + "\n\t" + newProductVer + "\n" +
            "resume: \n\t" + newBuildVer + "\n\t" + storedBuild
        );

        /*
         * check if it's for the same product
         */
        boolean canContinue = true;
        // A remote product code of "vp" is accepted for any local product.
        if (!productId.equals(newProductId) && !"vp".equals(newProductId)) {
            // attempt to update from incorrect product

            canContinue = false;
            Log.error(
                "The selected server \"" + inst.getServer().getName() + "\"" +
                " (" + inst.getServer().getAddress() + ")" +
                " does not support the current product \"" +
                productId + "\"" + 
                ((newProductId != null) ? ", it supports product \"" + newProductId + "\" only." : ".")
            );
        } else if (UpdateXml.compareVersionNumbers(productVer, newProductVer) > 0) {
            canContinue = false;
            Log.error(
                "The selected server \"" + inst.getServer().getName() + "\"" +
                " (" + inst.getServer().getAddress() + ")" +
                " does not support the current version \"" +
                productVer + "\"" +
                ((newProductVer != null) ? ", it supports version \"" + newProductVer + "\" only." : ".")
            );
        } else if (newPlatformVer == null || newBuildVer == null || newProductVer == null) {
            canContinue = false;
            Log.info("Cannot find out the update files from the server \"" + inst.getServer().getAddress() + "\"");
        } else {
            // check if the program installation has updated (minor/major)
            if (
                UpdateXml.compareVersionNumbers(productVer, newProductVer) < 0 &&
                !server.getAddress().equals(options.getServerUrl())
            ) {
                // skip the upgrade confirmation while there is an unfinished download
                boolean allowConfirm = true;
                // With a resume directory and at least one saved download still present, the
                // confirmation is skipped and the upgrade proceeds.
                if (inst.getResumeDir() != null) {
                    DownloadEntry[] downloads = UpdateStateStore.loadDownloads();
                    int count = (downloads == null) ? 0 : downloads.length;
                    if (count > 0) {
                        allowConfirm = false;
                    }
                }

                // if the auto update program is allowed to continue with update
                if (allowConfirm) {
                    if (!this.state.confirmUpgrade(productVer, newProductVer)) {
                        canContinue = false;
                        Log.info("Cancel upgrade version");
                    }
                }
            }

            if (canContinue) {
                // check if the update patches are the same as installation
                if (UpdateXml.compareProductVersions(
                    productVer, buildVer, newProductVer, newBuildVer
                ) >= 0) {
                    // the installation is up to date, so abort the autoupdate
                    canContinue = false;
                    Log.info("You are running the latest hotfix build. No need to update.");
                } else {
                    // check if the server's update program is newer than this one
                    if (UpdateXml.compareNullable("20150119", newPlatformVer) < 0) {

                        // the auto update program is already out-dated, so update the auto update program
                        canContinue = false;
                        Log.info(
                            "Your update program is out-of-date.\n" +
                            "This program will be updated and restarted automatically."
                        );
                        Log.info(
                            "Downloading the new update program.\n" +
                            "It will be restarted automatically. Please wait... "
                        );

                        // The server is set before getInstallerArgs is read below.
                        options.setServer(server);
                        try {
                            // download the new update program
                            File file = File.createTempFile("platformupdatelib", ".jar");
                            DownloadRequest request = new DownloadRequest(
                                "Libraries", UpdateXml.getInstallerJarUrl(server), file
                            );
                            request.getDownloader().download(false, false, null, null, null);

                            // set up new options
                            options.setProxySettings(InstallerEnvironment.getInstance().getProject().getProxySettings());
                            // After the new installer is launched, the process exits with 0. Any
                            // failure is only logged and canContinue stays false, so the step
                            // stops.
                            inst.launchInstaller(request.getFile(), options.getInstallerArgs(), true);

                            // clean up temp files
                            file.delete();

                            System.exit(0);
                        } catch (Exception ex) {
                            Log.print(ex);
                        }
                    }
                }
            }
        }

        // Flagged items are uninstalled only after every version check has passed.
        if (canContinue) {
            // run any available update program
            canContinue = runUpdatePrograms();
        }

        // continue next installation step
        if (canContinue) {
            getOwner().navigateToNextScreen(this);
        }
    }

    public void reset()
    {
        // do nothing
    }

    /**
     * @return true if all update program has been run without errors.
     */
    private boolean runUpdatePrograms()
    {
        // No flagged items means there is nothing to run, which counts as success.
        ProductEntry2[] list = InstallerEnvironment.getInstance().getProject().getFlaggedItems();
        int max = (list == null) ? 0 : list.length;
        if (max == 0) {
            return true;
        }

        // Declining the uninstall stops the update.
        if (!state.confirmUninstall(list)) {
            return false;
        }

        // start uninstall in silent mode
        final ProductEntry2[] list2 = list;
        max = list2.length;
        // Each uninstaller runs as a separate Java process in silent mode, with the installer jar
        // on the classpath, and is waited for; exit value 0 means success. The first failure is
        // reported and stops the loop, so later entries are left as they are.
        for (int i = 0; i < max; i++) {
            final ProductEntry2 entry = list2[i];
            final ProductInfo5 info = entry.info;

            boolean result = false;
            try {
                // use installer.jar to perform uninstallation
                String javaHome = System.getProperty("java.home");
                String jar = PlatformUpdater.getInstallerJar(false).getCanonicalPath();
                String ins = info.getUninstallerClass().getName();
                ProcessLauncher launcher = ProcessFactory.getInstance().createLauncher();
                launcher.setJavaHome(javaHome);
                launcher.setClassPath(new String[] {jar});
                launcher.setMainClass(ins);
                launcher.setArguments(new String[] { "silent" });
                launcher.setWorkingDirectory(InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath());
                result = (launcher.launch(true).exitValue() == 0);
            } catch (Exception ex) {
                Log.info(ex);
            }

            if (!result) {
                state.reportUninstallFailed();
                return false;
            } else {
                // The installed record is cleared only after its uninstall succeeded.
                info.getInstallerHandler().setInstalledInfo((InstallationRecord) null);
            }
        }

        return true;
    }
}
