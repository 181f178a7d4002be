package platform.installer.task;

import java.io.File;
import java.util.Collection;

/**
 * The files of one directory that go into a product installation file list, with the canonical
 * paths of those among them that are listed as excluded.
 */
public class FilesInfo {
    private final File dir;
    private final File[] files;
    private final Collection excludedFiles;

    public FilesInfo(File dir, File[] files, Collection excludedFiles) {
        this.dir = dir;
        this.files = files;
        this.excludedFiles = excludedFiles;
    }

    public File getDir() {
        return dir;
    }

    public File[] getFiles() {
        return files;
    }

    public Collection getExcludedFiles() {
        return excludedFiles;
    }
}
