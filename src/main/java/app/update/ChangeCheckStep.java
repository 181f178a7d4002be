package app.update;

import java.util.ArrayList;
import java.util.Collection;

/**
 * ChangeCheckStep compares the local file list with the remote one and
 * stores the resulting product descriptors, pending patches and local
 * patches in the updater.
 */
public class ChangeCheckStep extends AbstractComponent
{
    /**
     * Passed on to UpdateXml.syncFiles. It is true in the quiet launcher and false in the
     * automatic one.
     */
    private final boolean quiet;

    public ChangeCheckStep(boolean quiet)
    {
        this.quiet = quiet;
    }

    /**
     * Fills three lists from syncFiles and stores each one as an array. An empty list is stored as
     * null, not as a zero-length array.
     */
    public void onEnter()
    {
        Log.info("Checking changes...");

        /*
         * retrieve options
         */
        final PlatformUpdater inst = InstallerEnvironment.getInstance().getWizardState();

        /*
         * check local installed installation info
         */
        final ProductGroup local = UpdateXml.readFileList();

        /*
         * check remote installation info
         */
        final ProductGroup remote = inst.getProductConfig();

        // check for changes
        final Collection productDescs = new ArrayList();
        final Collection updates = new ArrayList();
        final Collection deletes = new ArrayList();
        // When syncFiles returns false, nothing is stored and the step does not advance, so the
        // step chain stops here.
        if (UpdateXml.syncFiles(
            inst.getConfigPath(), local.getFiles(),
            remote.getFiles(), productDescs, updates, deletes,
            remote.getInstallDir(), quiet, null
        )) {
            // set updates
            if (productDescs.size() > 0) {
                PackageFile[] arr = new PackageFile[productDescs.size()];
                productDescs.toArray(arr);
                inst.setProductDescriptors(arr);
            } else {
                // The apply and delete steps count a null array as zero entries.
                inst.setProductDescriptors((PackageFile[]) null);
            }
            if (updates.size() > 0) {
                PackageFile[] arr = new PackageFile[updates.size()];
                updates.toArray(arr);
                inst.setPendingPatches(arr);
            } else {
                inst.setPendingPatches((PackageFile[]) null);
            }
            if (deletes.size() > 0) {
                PackageFile[] arr = new PackageFile[deletes.size()];
                deletes.toArray(arr);
                inst.setLocalPatches(arr);
            } else {
                inst.setLocalPatches((PackageFile[]) null);
            }

            // continue next step
            getOwner().navigateToNextScreen(this);
        } else {
            Log.info("Checking process failed.");
        }
    }

    public void reset()
    {
        // do nothing
    }
}
