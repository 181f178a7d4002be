/*
 * Copies one product's file mappings from the installation directory into the product's install
 * path, as a progress-tracked task. The constructor sizes the progress by counting the files under
 * every mapping source. refresh does the copy, reporting each file through FileCopyListener2, and
 * marks the product completed unless it was cancelled. cancel sets a flag that is checked before
 * each mapping, then blocks on this object's monitor until refresh signals finished.
 */
package app.update;

import java.io.File;

class FileCopyTask extends ObservableState {

    final FileInstallPage owner;

    private final ProductFiles files;

    private boolean cancelled;

    private boolean finished;

    public FileCopyTask(FileInstallPage owner, ProductFiles files) {
        this.owner = owner;
        this.files = files;
        cancelled = false;

        FileMapping[] mappings = files.getMappings();

        // A null mappings array counts as zero, and with zero no label, count or position is set.
        int count = mappings == null ? 0 : mappings.length;

        if (count > 0) {
            // The total counts what FileCopier.countFiles returns for every mapping source, used as
            // the progress count.
            int size = 0;
            File installPath;
            installPath = InstallerEnvironment.getInstance().getInstallationDirectory();
            File source;

            for (int i = 0; i < count; i++) {
                source = new File(installPath, mappings[i].getSourcePath());
                size += FileCopier.countFiles(source);
            }

            // hasUpdate picks the label: false gives "Installing" plus the name for a full
            // install, and true gives "Updating" plus the name.
            if (!files.getProduct().getInstallerHandler().hasUpdate()) {
                // full install
                setLabel("Installing " + files.getProduct().getDisplayName());
            } else {
                // update
                setLabel("Updating " + files.getProduct().getDisplayName());
            }

            // For example, two mappings whose sources hold 3 and 5 files give a count of 8; the
            // position starts at 0 and each listener callback advances it by one.
            setCount(size);
            setLimit(0);
            setPosition(0);
        }
    }

    @Override
    protected void refresh() {
        FileMapping[] mappings = files.getMappings();

        int count = mappings == null ? 0 : mappings.length;

        if (count > 0) {

            InstallTarget target = files.getProduct().getInstallerHandler();

            File installPath;
            installPath = InstallerEnvironment.getInstance().getInstallationDirectory();
            // Despite its name, this holds the target's install path, which is the base for every
            // destination.
            String sourceDir = target.getInstallPath();
            FileMapping mapping;
            File source;
            File destination;

            FileCopyCallback listener = new FileCopyListener2(this, target);

            for (int i = 0; i < count; i++) {
                // Cancellation is checked only between mappings, so a mapping that has already
                // started copies to its end.
                if (cancelled) {
                    synchronized (this) {
                        i = count;
                        // Wakes the thread blocked in cancel that asked for the cancel.
                        notifyAll();
                    }

                    break;
                }

                mapping = mappings[i];
                source = new File(installPath, mapping.getSourcePath());
                destination = new File(sourceDir, mapping.getTargetPath());
                setDescription("\"" + source.getAbsolutePath() + "\" to " + "\"" + destination.getAbsoluteFile() + "\"");
                FileCopier.copy(source, destination, listener);
            }
        }

        // This runs even when there are no mappings or the loop was cancelled, so the product is
        // always marked, and marked completed only if it was not cancelled.
        files.getProduct().getInstallerHandler().setCompleted(!cancelled);

        // Setting finished under the monitor and notifying releases cancel, which waits on this
        // flag.
        synchronized (this) {
            finished = true;
            notifyAll();
        }
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    protected boolean cancel() {
        // Sets the flag, then blocks until the copy has ended.
        cancelled = true;
        synchronized (this) {
            try {
                // Waits in a loop until refresh sets finished, so a spurious wakeup does not end
                // the wait early.
                while (!finished) {
                    wait();
                }
                return true;
            } catch (Exception ex) {
                Log.error("Cancel Copying File Action Failed: " + ex);
                return false;
            }
        }
    }

    @Override
    protected boolean isCanceled() {
        return cancelled;
    }

}
