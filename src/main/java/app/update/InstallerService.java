/*
 * Contract shared by the install backends. It covers path queries, program-group and start-menu
 * shortcut support, and file installation with uninstall registration. It also offers two ways to
 * run task objects: one returns the result directly, the other rethrows the task's recorded error.
 */
package app.update;

import java.io.File;
import java.io.Serializable;

public interface InstallerService {
    public File getInstallerFolder();

    public File getInstallationDirectory();

    public File getTargetDirectory();

    public boolean isProgramGroupEnabled();

    public File getStartMenuFolder();

    public String getProgramGroupName();

    public void createStartMenuShortcut(String name, File targetFile, File workingDir);

    public boolean isShortcutSupported();

    public void installFile(File file, File target);

    public void registerUninstallFile(File file);

    public Serializable runInstallerAction(SimpleTask task);

    public Serializable runInstallerTask(CheckedTask task) throws Exception;
}
