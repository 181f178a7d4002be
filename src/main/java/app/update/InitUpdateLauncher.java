package app.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the server's installation file when missing and runs the initial update steps.
 */
public class InitUpdateLauncher
{

    public static void start(PlatformUpdater wizard)
    {
        new InitUpdateLauncher(wizard);
    }

    private InitUpdateLauncher(PlatformUpdater wizard)
    {
        run();
    }

    private void run()
        {
        final UpdateOptions options = InstallerEnvironment.getInstance().getWizardState().getOptions();
        String dir = options.getInstallationPath();
        if (dir == null || dir.length() == 0) {
             dir = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
        }
    	    ProductGroup.setRootDirectory(dir);

        Log.info("Initialize Update, " + options.isInitialUpdate());
        Log.info("Directory: " + dir);
        Log.info("UpdateInfo.Server: " + options.getUpdateServerUrl());
        Log.info("UpdateInfo.Local: " + options.getLocalUpdatePath());

        if (options.isInitialUpdate()) {
            try {
                File file = UpdateXml.findInstallationFile(dir, false);
                if (!file.exists()) {
                    InputStream is = null;
                    OutputStream os = null;

                    try {
                        UpdateServer server = null;

                        // customized server
                        final String url = options.getCustomServerUrl();
                        final String custom = options.getCustomServerName();
                        if (url != null && url.length() > 0) {
                            try {
                                // use actual url/path
                                if (options.isCustomServerFile()) {
                                    server = UpdateServer.create(new File(url).toURL(), url, false);
                                } else if (custom == null || custom.length() == 0) {
                                    server = UpdateServer.create(url, false);
                                } else {
                                    server = UpdateServer.create(url, custom, null, false);
                                }
                                Log.print("Customized Server: " + url + ", " + custom);
                            } catch (Exception ex) {
                                Log.print(ex);
                            }
                        }

                        // use original server
                        if (server == null) {
                            if (options.getUpdateServerUrl() != null) {
                                server = UpdateServer.create(options.getUpdateServerUrl(), options.isInternalUpdateServer());
                            } else if (options.getLocalUpdatePath() != null) {
                                server = UpdateServer.create(new File(options.getLocalUpdatePath()).toURL(), options.getLocalUpdatePath(), options.isInternalUpdateServer());
                            } else {
                                final UpdateServerList info = UpdateClient.fetchServerList(options.getServerListUrl());
                                if (info != null) {
                                    server = info.defaultServer;
                                }
                            }
                        }

                        if (server != null) {
                            // copy the server's installation file
                            File installXml = UpdateXml.getProductInstallationFile(server);
                            is = new FileInputStream(installXml);

                            file.getParentFile().mkdirs();
                            os = new FileOutputStream(file);

                            final byte[] buf = new byte[1024 * 10];
                            int len = is.read(buf);
                            while (len > -1) {
                                os.write(buf, 0, len);
                                len = is.read(buf);
                            }
                        }
                    } finally {
                        if (os != null) {
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    }
                }
            } catch (Exception ex) {
                Log.print(ex);
            }
        }

        ProductUpdateInstaller p = new ProductUpdateInstaller(options);
        InstallerEnvironment.getInstance().setProject(p);
        InstallationRegistry.register(p.getRegistryKey());

        Log.print("----------------- Update Main (Init) ---------------");
        UpdateReporter.report(UpdatePhase.Yes, p, p.getEdition() == (char) 97, p.getEdition() == (char) 98, p.getEdition() == (char) 101);
        Log.print("---------------------------------------------");

        // prepare steps
        InstallationProgress[] steps = new InstallationProgress[] {
            new FindServerStep(), new ApplyDefaultChoiceStep(), new UpdateApplyStep(),
            new CheckAvailableUpdatesStep(), new ProgramInstallStep(), new FinishUpdateStep()
        };

        // run steps
        ProgressTransitionHandler h = new ProgressTransitionHandler(steps);
        h.start();

    }

}
