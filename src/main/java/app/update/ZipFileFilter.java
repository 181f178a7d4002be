/*
 * File-chooser filter for backup archives. It accepts every directory so the user can navigate,
 * and any file whose name ends in lowercase .zip. A null file is rejected.
 */
package app.update;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*package*/class ZipFileFilter
        extends FileFilter {
    /*outer*/ final TeamworkServerStep step;

    ZipFileFilter(/*outer*/ final TeamworkServerStep step) {
        this.step = step;
    }

    @Override
    public boolean accept(File f) {
        boolean candidate = false;
        if (f != null) {
            candidate = f.isDirectory() || f.getName().endsWith(".zip");
        }
        return candidate;
    }

    @Override
    public String getDescription() {
        return "Zip File (*.zip)";
    }
}
