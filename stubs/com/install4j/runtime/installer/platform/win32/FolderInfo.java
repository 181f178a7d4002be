// Stands in for the install4j runtime (com.install4j.runtime.installer.platform.win32.FolderInfo), which no registry here serves.
// Windows only: nothing on Linux reaches it, so it refuses.
package com.install4j.runtime.installer.platform.win32;

import java.io.File;

public class FolderInfo {
    /**
     * The Windows special folder with the given shell id.
     */
    public static File getSpecialFolder(int id, boolean allUsers) {
        throw new UnsupportedOperationException("Windows only: special folder " + id);
    }
}
