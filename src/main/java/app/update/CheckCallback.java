/*
 * Reports each file the sync visits to the owning check task: it shows the file's name, advances
 * progress by one, and returns false once the task is canceled.
 */
package app.update;

import java.io.File;

class CheckCallback implements FileFilter2 {
    final CheckTask owner;
    CheckCallback(CheckTask owner) {
        this.owner = owner;
    }
    public boolean accept(PackageFile file, File targetBase,
                          int action) {
        owner.setDescription(file.getName());
        owner.advance(1);
        return !owner.wasCanceled();
    }
    public boolean shouldSkip() {
        return true;
    }
}
