/*
 * Applies the listed rows to the install directory, one item at a time, from the queue it extends.
 * For an applied update row it starts a CopySingleFileTask on the dialog's active progress panel
 * and deletes the file of the entry's parent. For every other row it deletes the file directly.
 * The copied and deleted entries are collected and handed to the platform updater at completion.
 * The per-file copy tasks write success and firstFailure back into this object, and onComplete
 * reads them to either advance the wizard or re-enable the dialog's buttons and show the failed
 * row.
 */
package app.update;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;

class CopyFilesTask extends AbstractDownloadQueue {

    @Override
    protected String getProgressTitle() {
        return "Copying files...";
    }

    @Override
    protected String getDoneTitle() {
        return "Copying files finished";
    }

    @Override
    protected boolean shouldSkipDone() {
        return false;
    }

    @Override
    protected boolean processItem(UpdateItem updateitem, int i) {
        // Read once per item from the current product config; all target paths resolve against it.
        String productDir = InstallerEnvironment.getInstance().getWizardState().getCurrentProductConfig().getInstallDir();
        try {
	    // Clears any earlier colour on the status label before this item's outcome is set.
	    updateitem.getStatusLabel().setForeground(Color.black);
            if (updateitem.isUpdate()) {
                if (updateitem.isApplied()) {
                    File newFile = resolveInstallFile(productDir, updateitem.getEntry().getPath());
                    // Recorded before the copy runs, so the entry stays in this list even when the
                    // copy later fails.
                    copiedEntries.add(updateitem.getEntry());
                    updateitem.getStatusLabel().setText("Updating");
                    File file = updateitem.getSourceFile();
                    dialog.activeProgress.startAction(new CopySingleFileTask(this, file, newFile, updateitem), true);
                    if (updateitem.getEntry().getParent() != null) {
                        File parentFile = resolveInstallFile(productDir, updateitem.getEntry().getParent().getPath());
                        deletedEntries.add(updateitem.getEntry().getParent());
                        parentFile.delete();
                    }
                }
            } else {
                File deleteFile = resolveInstallFile(productDir, updateitem.getEntry().getPath());
                deletedEntries.add(updateitem.getEntry());
                deleteFile.delete();
                updateitem.getStatusLabel().setText("Deleted");
            }
        } catch (Exception exception) {
            Log.warn(exception);
        }
        // Always returns true after setting the position, so one failed item does not stop the
        // queue.
        getController().setPosition(i);
        return true;
    }

    @Override
    protected void onComplete() {
        if (dialog.activeProgress != null) dialog.activeProgress.getPanel().setVisible(false);
        PlatformUpdater env = InstallerEnvironment.getInstance().getWizardState();
        PackageFile files[] = new PackageFile[copiedEntries.size()];
        copiedEntries.toArray(files);
        // Both arrays go to the platform updater before the success check, so they are set on
        // either outcome.
        env.setRemotePatches(files);
        PackageFile files2[] = new PackageFile[deletedEntries.size()];
        deletedEntries.toArray(files2);
        env.setMissingPatches(files2);
        if (success) SwingUtilities.invokeLater(new CopyFinishedRunnable(this));
        else {
            // Passing false keeps the rows enabled while the Close and Configure buttons are
            // shown; firstFailure, if set, is then brought into view.
            dialog.startUpdate(false);
            if (firstFailure != null) firstFailure.show();
        }
    }

    /**
     * Joins the path to the install directory and rejects any result whose canonical form lies
     * outside it. For example, install dir /opt/app with path ../etc/x canonicalises to /opt/etc/x
     * and throws. Path.startsWith compares whole name elements, so /opt/app2/x does not count as
     * inside /opt/app. A null directory is checked against the canonical form of the empty path.
     */
    private static File resolveInstallFile(String productDir, String path) throws IOException {
        File file = new File(productDir, path);
        File base = new File(productDir == null ? "" : productDir).getCanonicalFile();
        if (!file.getCanonicalFile().toPath().startsWith(base.toPath())) {
            throw new IOException("Entry path outside install directory: " + path);
        }
        return file;
    }

    private Collection copiedEntries;
    private Collection deletedEntries;
    /**
     * Starts true; any CopySingleFileTask whose copy fails sets it to false.
     */
    boolean success;
    /**
     * The first row whose copy failed; later failures leave it unchanged.
     */
    UpdateItem firstFailure;
    final UpdateDialog dialog;

    public CopyFilesTask(UpdateDialog updatedialog, UpdateItem items[]) {
        super(updatedialog, items);
        copiedEntries = new ArrayList();
        deletedEntries = new ArrayList();
        success = true;
        firstFailure = null;
        dialog = updatedialog;
    }


}
