// Stands in for the install4j runtime (com.install4j.runtime.installer.helper.fileinst.FileInstaller), which no registry here serves.
// Windows only: its callers run it for one Windows platform code alone, and nothing on Linux reaches
// it, so each member refuses.
package com.install4j.runtime.installer.helper.fileinst;

import java.io.File;

public class FileInstaller {
    private static final FileInstaller instance = new FileInstaller();

    public static FileInstaller getInstance() {
        return instance;
    }

    public void createDirectory(File directory) {
        throw new UnsupportedOperationException("Windows only: " + directory);
    }

    public void registerUninstallFile(File file) {
        throw new UnsupportedOperationException("Windows only: " + file);
    }
}
