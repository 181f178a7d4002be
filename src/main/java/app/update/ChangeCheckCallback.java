/*
 * Per-file callback for the change scan: it advances the scan's progress by one for each file,
 * stops the scan once a cancel is recorded, and adds an entry to the dialog for each file whose
 * state qualifies.
 */
package app.update;

import java.io.File;
import java.util.Collection;

class ChangeCheckCallback implements FileFilter2 {
    final Collection collected;
    final ChangeCheckTask task;

    ChangeCheckCallback(ChangeCheckTask owner, Collection modifiedList) {
        task = owner;
        collected = modifiedList;
    }

    public boolean accept(PackageFile file, File folderPath, int state) {
        if (task.wasCanceled()) {
            return false;
        }
        task.setDescription(file.getName());
        task.advance(1);

        // only these states produce an entry in the change list
        if (state == 1
                || state == 2
                || state == 3
                || state == 4
                || state == 9) {
            boolean defaultSelected = true;
            // State 3 entries start unselected when a folder path is given and does not exist on
            // disk; with a null path they stay selected.
            if (state == 3) {
                if (folderPath != null && !folderPath.exists()) {
                    defaultSelected = false;
                }
            }

            task.dialog.addEntry(file, state, defaultSelected, collected);
        }
        return !task.wasCanceled();
    }

    public boolean shouldSkip() {
        return true;
    }
}
