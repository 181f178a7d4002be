/*
 * Queue that downloads each selected update item into a temporary file on a background thread,
 * then passes every item to the dialog's copy step. processItem only starts the download and
 * returns false, so the queue waits until the download listener calls advance or a retry restarts
 * the item.
 */
package app.update;

import java.awt.Color;
import java.io.File;
import java.net.URL;

import javax.swing.JLabel;

class DownloadTask extends AbstractDownloadQueue {
    final UpdateDialog dialog;

    public DownloadTask(UpdateDialog dialog, UpdateItem[] downloads) {
        super(dialog, downloads);
        this.dialog = dialog;
    }

    @Override
    protected String getProgressTitle() {
        return "Downloading...";
    }

    @Override
    protected String getDoneTitle() {
        return "Downloading finished";
    }

    @Override
    protected boolean shouldSkipDone() {
        return true;
    }

    @Override
    protected boolean processItem(final UpdateItem item, int position) {
        dialog.rootPanel.revalidate();
        item.prepare();

        JLabel label = item.getStatusLabel();
        label.setText("Downloading");
        label.setForeground(new Color(0x5c5c5c));
        final UpdateServer server = InstallerEnvironment.getInstance().getWizardState().getServer();
        PackageFile f = item.getEntry();
        try {
            // The temporary file is removed when the JVM exits; a failure to create it falls
            // through to the fallback below.
            File tempFile = File.createTempFile("downloadedFile", ".tmp");
            tempFile.deleteOnExit();

            DownloadRequest dr = new DownloadRequest(f.getPath(), UpdateClient.joinUrl(server.getAddress(), f.getPath()), tempFile);
            DownloadWorker task = new DownloadWorker(this, dr, new DownloadListener2(this, item, position, dr));
            task.setShowDescription(false);
            new Thread(task).start();
        } catch (Exception x) {
            Log.error(x);
            URL url = null;
            try {
                // Fallback: spaces in the joined address are encoded as %20 for the URL; if
                // building it fails, url stays null, and the item gets no target file either.
                String urlStr = UpdateClient.joinUrl(server.getAddress(), f.getPath()).replaceAll(" ", "%20");
                url = new URL(urlStr);
            } catch (Exception e) {
                Log.error(e);
            }
            item.startDownload(url, null, new RetryAction(this, item));
            Log.error(x);
        }
        return false;
    }

    @Override
    protected void onComplete() {
        dialog.startCopyFiles(getItems());
    }
}
