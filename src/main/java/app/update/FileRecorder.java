/*
 * Collects file and directory paths and keeps each one once per kind. When the installer service
 * supports shortcuts, each new path is registered with the service directly. Otherwise the path is
 * kept as a FileEntry, which CreatedFilesLog later merges into files.log.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class FileRecorder {
    private Collection files = new ArrayList();
    private Collection directories = new ArrayList();
    private Collection fileKeys = new HashSet();
    private Collection directoryKeys = new HashSet();

    /**
     * Records the path with mode 0.
     */
    public void add(File target) {
        addPath(target, 0);
    }

    public void addPath(File target, int mode) {
        String key;
        // Uses the canonical path when it can be resolved and the absolute path otherwise, so
        // different spellings of one file share a key.
        try {
            key = target.getCanonicalPath();
        } catch (Exception e) {
            key = target.getAbsolutePath();
        }
        Collection keys;
        Collection list;
        // The kind is judged at call time, so a path that does not exist yet counts as a file.
        if (target.isDirectory()) {
            keys = directoryKeys;
            list = directories;
        } else {
            keys = fileKeys;
            list = files;
        }
        // The key is marked as seen before either route is taken, so a repeated path is neither
        // registered nor listed a second time.
        if (!keys.contains(key)) {
            keys.add(key);
            InstallerService service = InstallerEnvironment.getInstance().getInstallerService();
            if (service.isShortcutSupported()) {
                service.registerUninstallFile(target);
            } else {
                list.add(new FileEntry(key, mode));
            }
        }
    }

    /**
     * Returns a fresh array, which is empty when every path went to the service.
     */
    final FileEntry[] getFileEntries() {
        return (FileEntry[]) files.toArray(new FileEntry[files.size()]);
    }

    final FileEntry[] getDirectoryEntries() {
        return (FileEntry[]) directories.toArray(new FileEntry[directories.size()]);
    }
}
