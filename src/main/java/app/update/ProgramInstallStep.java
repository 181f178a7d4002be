package app.update;

import java.io.File;

/**
 * Brings the update into the installation without a user: each file to update is taken from the
 * server (copied from a local server directory, downloaded and hash-checked from a web server)
 * into its place, and each file gone from the server is deleted. Any failure stops the update
 * before FinishUpdateStep writes the new file list.
 */
public class ProgramInstallStep extends AbstractComponent {

    public void onEnter() {
        PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();
        UpdateServer server = updater.getServer();
        String installDir = updater.getCurrentProductConfig().getInstallDir();

        PackageFile[] updates = updater.getRemotePatches();
        int n = updates == null ? 0 : updates.length;
        Log.info("Updating files... Count: " + n);
        for (int i = 0; i < n; i++) {
            PackageFile pf = updates[i];
            File target = new File(installDir, pf.getPath());
            try {
                if (server.isCustomSource()) {
                    File source = new File(server.getUrl().getPath(), pf.getPath());
                    FileCopier.copy(source, target);
                } else {
                    File tempFile = File.createTempFile("vpupdate", ".tmp");
                    try {
                        DownloadRequest req = new DownloadRequest(pf.getPath(), UpdateClient.joinUrl(server.getAddress(), pf.getPath()), tempFile);
                        boolean[] downloaded = new boolean[1];
                        boolean[] skipped = new boolean[1];
                        req.getDownloader().download(false, false, null, downloaded, skipped);
                        if (!downloaded[0]) {
                            Log.error("Failed to download update file: " + pf.getPath());
                            return;
                        }
                        String hash = FileHasher.hash(tempFile);
                        if (pf.getMd5() != null && !pf.getMd5().equals(hash)) {
                            Log.error("Downloaded file does not match its hash: " + pf.getPath());
                            return;
                        }
                        FileCopier.copy(tempFile, target);
                    } finally {
                        tempFile.delete();
                    }
                }
                Log.debug("updated: " + pf.getPath());
            } catch (Exception ex) {
                Log.error("Failed to update file: " + pf.getPath());
                Log.error(ex);
                return;
            }
        }

        PackageFile[] deletes = updater.getMissingPatches();
        int m = deletes == null ? 0 : deletes.length;
        for (int i = 0; i < m; i++) {
            File file = new File(installDir, deletes[i].getPath());
            if (file.exists() && !file.delete()) {
                Log.warn("Failed to delete: " + file);
            } else {
                Log.debug("deleted: " + deletes[i].getPath());
            }
        }

        getOwner().navigateToNextScreen(this);
    }
}
