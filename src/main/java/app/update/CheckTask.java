/*
 * Runs the update check as a progress task. It loads a local product group and the remote product
 * configuration, then compares their file lists through a sync that reports each file via a
 * callback. The three resulting file groups are handed to the shared wizard state. On success the
 * owning panel's wizard moves to the next page; on failure the panel is marked failed and its
 * status area shows a message.
 */
package app.update;

import java.util.ArrayList;
import java.util.Collection;

class CheckTask extends ObservableState {
    
    private boolean done = false;
    
    /**
     * The owner.
     */
    final UpdateCheckPanel owner;
    
    CheckTask(UpdateCheckPanel owner) {
        this.owner = owner;
    }

    @Override
    protected boolean cancel() {
        // Side effect: isCanceled reports true only after cancel has been called at least once.
        this.done = true;
        return true;
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    protected boolean isCanceled() {
        return this.done;
    }

    @Override
    protected void refresh() {
        this.owner.statusArea.setText("");
        setLabel("Checking changes...");
        
        PlatformUpdater wizard = InstallerEnvironment.getInstance()
            .getWizardState();
        ProductGroup localGroup = UpdateXml.readFileList();
        ProductGroup remoteGroup = wizard.getProductConfig();
        
        // The progress total is the sum of both groups' file counts, with a missing group counting
        // as zero; the callback advances one step per file, so 40 local plus 60 remote files gives
        // a count of 100.
        setCount((localGroup == null ? 0 : localGroup.getFileCount()) +
                     (remoteGroup == null ? 0 : remoteGroup.getFileCount()));
        
        Collection productDescriptors = new ArrayList();
        Collection pendingPatches = new ArrayList();
        Collection localPatches = new ArrayList();
        
        // Short-circuits, so the sync only runs when both groups were read; a null on either side
        // goes straight to the failure branch.
        boolean goOn = localGroup != null && remoteGroup != null &&
            UpdateXml.syncFiles(wizard.getConfigPath(),
    			localGroup.getFiles(), remoteGroup.getFiles(),
    			productDescriptors, pendingPatches, localPatches,
    			remoteGroup.getInstallDir(), true,
    			new CheckCallback(this));

        if (goOn) {
            if (productDescriptors.size() > 0) {
                // An empty result is stored as null rather than as an empty array, and the same
                // holds for each of the three groups.
                wizard.setProductDescriptors((PackageFile[])
                    productDescriptors.toArray(
                        new PackageFile[productDescriptors.size()]));
            } else {
                wizard.setProductDescriptors((PackageFile[]) null);
            }
            
            if (pendingPatches.size() > 0) {
                wizard.setPendingPatches((PackageFile[])
                    pendingPatches.toArray(
                        new PackageFile[pendingPatches.size()]));
            } else {
                wizard.setPendingPatches((PackageFile[]) null);
            }
            
            if (localPatches.size() > 0) {
                wizard.setLocalPatches((PackageFile[])
                    localPatches.toArray(
                        new PackageFile[localPatches.size()]));
            } else {
                wizard.setLocalPatches((PackageFile[]) null);
            }

            //go to update panel.
            this.owner.getWizard().next(this.owner);
                    
        } else {
            // The failed flag makes the panel finishable, and updateButtons refreshes the wizard
            // so that change shows.
            this.owner.statusArea.setText("Checking process failed.");
            this.owner.failed = true;
            this.owner.getWizard().updateButtons();
        }
    }
    
}
