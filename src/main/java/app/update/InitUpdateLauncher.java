/*
 * Runs an initial update. When the init option is set and the local installation file is missing,
 * it picks an update server and copies that server's installation file into place. It then
 * registers a new installer, applies its settings and runs a fixed list of steps. Server choice
 * tries a custom URL first, then the configured server URL, then the local path, then the default
 * server of a fetched list. Any failure while choosing or copying is only logged, so the steps run
 * either way.
 */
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
        String dir = options.getDirectory();
        // An empty directory option counts as absent and is replaced by the environment's
        // installation directory.
        if (dir == null || dir.length() == 0) {
             dir = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
        }
    	    ProductGroup.setInstallDirOverride(dir);

        Log.info("Initialize Update, " + options.isInit());
        Log.info("Directory: " + dir);
        Log.info("UpdateInfo.Server: " + options.getServerUrl());
        Log.info("UpdateInfo.Local: " + options.getLocalPath());

        if (options.isInit()) {
            try {
                // Only a missing file is seeded from a server; an existing installation file is
                // left untouched.
                File file = UpdateXml.findInstallationFile(dir, false);
                if (!file.exists()) {
                    InputStream is = null;
                    OutputStream os = null;

                    try {
                        UpdateServer server = null;

                        // customized server
                        final String url = options.getCustomServerUrl();
                        final String custom = options.getCustomServerPath();
                        // A custom URL is tried first, in one of three forms: a local file turned
                        // into a file URL, a plain address when no custom path is given, or an
                        // address plus a path. An exception here is logged and leaves server null
                        // for the fallbacks below.
                        if (url != null && url.length() > 0) {
                            try {
                                // use actual url/path
                                if (options.isCustomServerFile()) {
                                    server = UpdateServer.createSpecified(new File(url).toURL(), url, false);
                                } else if (custom == null || custom.length() == 0) {
                                    server = UpdateServer.createSpecified(url, false);
                                } else {
                                    server = UpdateServer.createFromUrl(url, custom, null, false);
                                }
                                Log.print("Customized Server: " + url + ", " + custom);
                            } catch (Exception ex) {
                                Log.print(ex);
                            }
                        }

                        // use original server
                        if (server == null) {
                            // The fallbacks run in order: the configured server URL, then the
                            // local path as a file URL, then the default server of the list
                            // fetched for this version. A null list leaves server null, and
                            // nothing is copied.
                            if (options.getServerUrl() != null) {
                                server = UpdateServer.createSpecified(options.getServerUrl(), options.isInternalUpdateServer());
                            } else if (options.getLocalPath() != null) {
                                server = UpdateServer.createSpecified(new File(options.getLocalPath()).toURL(), options.getLocalPath(), options.isInternalUpdateServer());
                            } else {
                                final UpdateServerList info = UpdateClient.fetchServerList(options.getVersion());
                                if (info != null) {
                                    server = info.defaultServer;
                                }
                            }
                        }

                        if (server != null) {
                            // copy the server's installation file
                            File installXml = UpdateXml.getProductInstallationFile(server);
                            is = new FileInputStream(installXml);

                            // Parent folders are created first so the output stream can open even
                            // when the installation folder doesn't exist yet.
                            file.getParentFile().mkdirs();
                            os = new FileOutputStream(file);

                            // Copies in 10240-byte chunks. read returns -1 only at end of stream,
                            // and each pass writes exactly the bytes just read.
                            final byte[] buf = new byte[1024 * 10];
                            int len = is.read(buf);
                            while (len > -1) {
                                os.write(buf, 0, len);
                                len = is.read(buf);
                            }
                        }
                    } finally {
                        // Each stream is closed only if it was opened, so an exception before
                        // opening leaves it null and its close is skipped.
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
        // The installer is set on the environment before applyAllFrom runs, and later code such as
        // UpdateCheckStep reads it back through getProject.
        InstallationRegistry.applyAllFrom(p);

        Log.print("----------------- Update Main (Init) ---------------");
        // This launcher reports the Yes phase, where the auto and quiet launchers report No.
        UpdateReporter.report(UpdatePhase.Yes, p, p.getEdition2() == 'a', p.getEdition2() == 'b', p.getEdition2() == 'e');
        Log.print("---------------------------------------------");

        // prepare steps
        InstallationProgress[] steps = new InstallationProgress[] {
            new FindServerStep(), new ApplyDefaultChoiceStep(), new UpdateApplyStep(),
            new CheckAvailableUpdatesStep(), new ProgramInstallStep(), new FinishUpdateStep()
        };

        // run steps
        ProgressTransitionHandler h = new ProgressTransitionHandler(steps);
        h.complete();

    }

}
