package app.update;

import java.io.File;

/** A file filter accepting all files. */
final class AcceptAllFileFilter implements FileFilter2 {

    /** @return true */
    public boolean accept(PackageFile file, File target, int packageType) {
        // Every file is copied, whatever its entry, target or action.
        return true;
    }

    /** @return false */
    public boolean shouldSkip() {
        return false;
    }


}
