package app.update;

import java.util.ArrayList;
import java.util.Collection;

/**
 * UpdateApplyStep combines the product descriptors with the pending patches
 * that are not excluded (all pending patches on an internal run) into the
 * remote patch list and passes the local patches on as missing patches.
 */
public class UpdateApplyStep extends AbstractComponent
{
    /**
     * Product descriptors go first in the remote list, then pending patches. Null arrays count as
     * empty. Local patches are passed on unchanged and may be null.
     */
    public void onEnter()
        {
        final PlatformUpdater installer = InstallerEnvironment.getInstance().getWizardState();
        final PackageFile[] productDescs = installer.getProductDescriptors();
        final PackageFile[] updates = installer.getPendingPatches();
        final PackageFile[] deletes = installer.getLocalPatches();

        // add to updates
        final Collection list = new ArrayList();
        final int a = (productDescs == null) ? 0 : productDescs.length;
        int i = 0;
        for (; i < a; i++) {
            list.add(productDescs[i]);
        }
        final boolean internal = InstallerEnvironment.getInstance().getWizardState().isInternalRun();
        final int c = (updates == null) ? 0 : updates.length;
        for (i = 0; i < c; i++) {
            PackageFile entry = updates[i];
            // An internal run keeps excluded patches; otherwise excluded ones are left out.
            if (internal || !entry.isExcluded()) {
                list.add(entry);
            }
        }
        final PackageFile[] remotePatches = new PackageFile[list.size()];
        list.toArray(remotePatches);
        installer.setRemotePatches(remotePatches);
        installer.setMissingPatches(deletes);

        getOwner().navigateToNextScreen(this);
    }

    public void reset()
    {
        // do nothing
    }

}
