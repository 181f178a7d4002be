package app.update;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;

/**
 * Background state that compares local files with the product configuration and fills the update
 * dialog's entry list.
 */
class ChangeCheckTask extends ObservableState {
    private boolean cancelRequested = false;
    final UpdateDialog dialog;

    ChangeCheckTask(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Records a cancel request and reports success; isCanceled then returns true, and the callback
     * reads that state through wasCanceled.
     */
    @Override
    protected boolean cancel() {
        cancelRequested = true;
        return true;
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    protected boolean isCanceled() {
        return cancelRequested;
    }

    @Override
    protected void refresh() {
        setLabel("Checking changes...");
        PlatformUpdater wizard = InstallerEnvironment.getInstance().getWizardState();
        ProductGroup fileList = UpdateXml.readFileList();
        ProductGroup productConfig = wizard.getProductConfig();
        // The total is the sum of both file counts, with a missing list counting as zero; for
        // example 40 listed files and 12 config files make 52 steps.
        setCount((fileList == null ? 0 : fileList.getFileCount()) + (productConfig == null ? 0 : productConfig.getFileCount()));
        final Collection addedFiles = new ArrayList();
        final Collection modifiedFiles = new ArrayList();
        final Collection deletedFiles = new ArrayList();

        // A missing local file list is passed to syncFiles as null, which counts it as empty, as in
        // the count above; productConfig is used without a null check.
        boolean ok = UpdateXml.syncFiles(wizard.getConfigPath(), fileList == null ? null : fileList.getFiles(), productConfig.getFiles(), addedFiles, modifiedFiles, deletedFiles, productConfig.getInstallDir(), false, new ChangeCheckCallback(this, modifiedFiles), true, true);
        if (ok) {
            setLabel("Checking finished");
            setDescription((String) null);
            // Moves progress to the end, because the callback advances once per file it is shown
            // and some files may be skipped.
            advance(getCount() - getPosition());
            super.notifyHandler();
            // The result is shown later on the Swing event thread, because this method may run off
            // that thread.
            SwingUtilities.invokeLater(new ShowResultTask(this));
        } else {
            setLabel("Checking canceled");
            setDescription((String) null);
        }
    }
}
