/*
 * Wizard step that prepares every remote and missing patch for installation by giving each a
 * target path under the current install directory. For a regular server it downloads each remote
 * patch into a numbered temp file inside an "autoupdate" work directory, saving progress to
 * UpdateStateStore so a later run can resume from getResumeDir. For a custom source, each remote
 * patch's source path points straight into the source directory. When any patch exists, it saves
 * the update list, prints "[auto_update]has update;" and switches the updater to quiet mode.
 * Otherwise it clears temp files.
 */
package app.update;

import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads updates from selected server. For automatic update only.
 */
public class DownloadUpdatesStep extends AbstractComponent {
    /**
     * The confirmer whose pause state the download callbacks wait on, reached through this field.
     */
    UpdateConfirmer owner;

    /**
     * Constructor.
     */
    public DownloadUpdatesStep(UpdateConfirmer owner) {
        this.owner = owner;
    }

    public void stop() {
    }

    public void onEnter() {
        PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();
        
        UpdateServer server = updater.getServer();
        String build = updater.getClientBuild();
        String installDir = updater.getCurrentProductConfig().getInstallDir();

        PackageFile[] newPatches = updater.getRemotePatches();
        // A null remote patch array counts as empty, so n is both the count logged and the loop
        // bound below.
        int n = newPatches == null ? 0 : newPatches.length;
        for (int i = 0; i < n; i++) {
            PackageFile pf = newPatches[i];
            File lf = new File(installDir, pf.getPath());
            // Targets are absolute paths under the install directory. For example, path
            // "lib/a.jar" with install dir "/opt/app" gives "/opt/app/lib/a.jar".
            pf.getVersionInfo().setTarget(lf.getAbsolutePath());
        }

        PackageFile[] missingPatches = updater.getMissingPatches();
        // Missing patches only get targets here; this step sets no source path for them.
        for (int i = 0; missingPatches != null && i < missingPatches.length; i++) {
            missingPatches[i].getVersionInfo().setTarget(new File(installDir, missingPatches[i].getPath()).getAbsolutePath());
        }

        String updateDir;
        File autoUpdateDir;

        if(!server.isCustomSource()) {
            {
                Log.info("[auto_update progress]Downloading files... Count: "+n);
                Map<String, DownloadEntry> alreadyDownloaded = new HashMap<String, DownloadEntry>();
                // A non-null resume directory means an earlier run left state behind, so its
                // download list is reloaded instead of starting fresh.
                autoUpdateDir = updater.getResumeDir();
                DownloadEntry[] downloads;

                if(autoUpdateDir==null) {
                    File p = InstallerEnvironment.getInstance().getInstallationDirectory();
                    // Picks the first free name: "autoupdate", then "autoupdate1", "autoupdate2"
                    // and so on, so an existing directory is never reused.
                    int k = 0;
                    autoUpdateDir = new File(p, "autoupdate");
                    while (autoUpdateDir.exists()) {
                        ++k;
                        autoUpdateDir = new File(p, "autoupdate"+k);
                    }

                    autoUpdateDir.mkdirs();

                    downloads = new DownloadEntry[0];
                }
                else {                    
                    // Reloaded entries are keyed by patch path, and with duplicate paths the last
                    // entry wins. A patch found in the map later reuses its file instead of being
                    // fetched again.
                    downloads = UpdateStateStore.loadDownloads();
                    int nd = downloads == null ? 0 : downloads.length;
                    for (int i = 0; i < nd; i++) {
                        DownloadEntry pf = downloads[i];
                        alreadyDownloaded.put(pf.path, pf);
                    }
                }
                updateDir = autoUpdateDir.getAbsolutePath();

                if(n>0) {
                    File productUpdateFile = new File(updateDir, "autoupdate_productupdate.xml");
                    // Copied only once, so a resumed run keeps the copy it made earlier.
                    if(!productUpdateFile.exists()) {
                        FileCopier.copy(updater.getProductInstallationFile(), productUpdateFile);
                    }

                    File installerFile;
                    if(server.isCustomSource()) {
                        String path = server.getUrl().getPath();
                        installerFile = new File(path+File.separator+"lib"+File.separator+"platforminstaller.jar");
                    }
                    else {
                        // When no installer jar is found, installerFile still names a path in the
                        // work directory, but nothing is copied there.
                        File f = updater.findInstallerJar();
                        installerFile = new File(updateDir, "platforminstaller.jar");

                        if(f!=null)
                            FileCopier.copy(f, installerFile);
                    }

                    // The list is saved before the first download, so the work directory and any
                    // earlier entries are on record from the start.
                    UpdateStateStore.saveDownloadList(server, build, updateDir, productUpdateFile, installerFile, downloads);

                    long start = System.currentTimeMillis();
                    int tempFileCounter = 0;
                    int i;

                    for (i = 0; i < n; i++) {
                        try {
                            PackageFile pf = newPatches[i];
                            if (alreadyDownloaded.containsKey(pf.getPath())) {
                                Log.debug(">> resumed: "+i+", "+pf.getPath());
                                DownloadEntry entry = alreadyDownloaded.get(pf.getPath());
                                pf.getVersionInfo().setSourcePath(entry.downloaded);
                            }
                            else {
                                // Logs a percentage at most once every 10 seconds. For example, i
                                // = 3 of n = 8 logs 37%, because 37.5 is truncated.
                                if ((System.currentTimeMillis() - start) > 10000L) {
                                    Log.info((int)((float)i/n*100F)+"% (" + i + " of " + n + ")");
                                    start = System.currentTimeMillis();
                                }
                                // pick the first temp file name that is not taken yet
                                File tempFile = new File(autoUpdateDir, tempFileCounter + ".tmp");
                                // The counter is kept across patches, so each search starts from
                                // the last number used and skips names already on disk.
                                while (tempFile.exists()) {
                                    tempFileCounter++;
                                    tempFile = new File(autoUpdateDir, tempFileCounter + ".tmp");
                                }

                                DownloadRequest req = new DownloadRequest(pf.getPath(), UpdateClient.joinUrl(server.getAddress(), pf.getPath()), tempFile);

                                Log.info("[auto_update progress]downloading...: "+i);
                                Log.debug("downloading...: "+i+" ("+tempFile.getName()+"), "+req.getUrl());

                                // These one-element arrays are passed to download and read back
                                // afterwards for the success and cancel outcome.
                                boolean[] downloaded = new boolean[1];
                                boolean[] cancelled = new boolean[1];

                                ObservableState progress = new DefaultObservableState();
                                // A new progress listener for each file restarts the percentage
                                // from zero, and the callback makes the download block while
                                // paused.
                                progress.addListener(new DownloadProgressListener(this));
                                DownloadCallback callback = new DownloadCallback(this);
                                req.getDownloader().addListener(callback);

                                req.getDownloader().download(true, true, progress, downloaded, cancelled);

                                Log.info("[auto_update progress]downloading done: "+i);

                                if(downloaded[0]) {
                                    pf.getVersionInfo().setSourcePath(req.getFile().getAbsolutePath());

                                    // Grows the array by one, appends the new entry, and saves the
                                    // whole list at once so the record includes this file.
                                    DownloadEntry[] old = downloads;
                                    int nd = downloads.length;
                                    downloads = new DownloadEntry[nd+1];
                                    System.arraycopy(old, 0, downloads, 0, nd);
                                    downloads[nd] = new DownloadEntry(pf.getPath(), tempFile.getAbsolutePath());

                                    UpdateStateStore.saveDownloadList(server, build, updateDir, productUpdateFile, installerFile, downloads);
                                }
                                else {
                                    if(cancelled[0])
                                        Log.info("Download canceled.");
                                    Log.warn("Failed to download update file: " + req.getTitle());
                                    Log.warn("Update will be rollback.");

                                    // A failed or cancelled download ends the step early. The
                                    // wizard moves on without saving the update list or printing
                                    // the has-update marker.
                                    getOwner().navigateToNextScreen(this);
                                    return;
                                }
                            }
                        }
                        catch(Exception ex) {
                            // Any exception for a single file is handled the same way as a failed
                            // download.
                            Log.debug(ex);
                            Log.warn("Failed to download update file: " + newPatches[i].getPath());
                            Log.warn("Update will be rollback.");

                            getOwner().navigateToNextScreen(this);
                            return;
                        }
                    }
                }

                Log.info("Downloading files... finished");
            }
        }
        else {
            // The custom source's URL path is used as a directory, so nothing is downloaded.
            String sourceDir = server.getUrl().getPath();
            for (int i = 0; i < n; i++) {
                PackageFile pf = newPatches[i];
                File lf = new File(sourceDir, pf.getPath());
                pf.getVersionInfo().setSourcePath(lf.getAbsolutePath());
            }
            updateDir = sourceDir;
        }

        Log.info("updating...");
        Log.debug(">>>> Auto Update Dir: "+updateDir);

        // Also runs for missing patches alone, even when n is zero and nothing was downloaded.
        if((newPatches!=null && newPatches.length>0) ||
          (missingPatches!=null && missingPatches.length>0)) {
            File productUpdateFile = new File(updateDir, "autoupdate_productupdate.xml");
            if(!productUpdateFile.exists()) {
                FileCopier.copy(updater.getProductInstallationFile(), productUpdateFile);
            }

            File installerFile;
            // For a custom source the installer jar is taken from a "lib" folder under the source
            // path. Otherwise it is copied into the update directory.
            if(server.isCustomSource()) {
                String path = server.getUrl().getPath();
                installerFile = new File(path+File.separator+"lib"+File.separator+"platforminstaller.jar");
            }
            else {
                File f = updater.findInstallerJar();
                installerFile = new File(updateDir, "platforminstaller.jar");

                if(f!=null)
                    FileCopier.copy(f, installerFile);
            }

            // The success path ends after this save and the console marker; unlike the failure
            // paths, it does not call navigateToNextScreen.
            UpdateStateStore.saveUpdateList(server, build, updateDir, !server.isCustomSource(), productUpdateFile, installerFile, newPatches, missingPatches);

            PrintStream out = Log.console();
            out.println("[auto_update]has update;");

            updater.setQuiet(true);
        }
        else
            UpdateStateStore.cleanupTempFiles();
    }
}
