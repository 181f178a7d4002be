// Stands in for the install4j runtime API (com.install4j.api.context.InstallerContext), which no registry here serves.
package com.install4j.api.context;

import java.io.File;

public interface InstallerContext extends Context {
    /**
     * The installer program that runs; its folder holds files given beside the installer.
     */
    File getInstallerFile();

    boolean installFile(File source, File destination) throws UserCanceledException;

    void registerUninstallFile(File file);
}
