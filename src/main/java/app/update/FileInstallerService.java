/*
 * InstallerService for runs without an install4j context. The one folder given at construction
 * serves as installer folder, installation directory and target directory. Tasks run directly in
 * the calling thread, and shortcut, program-group and install or uninstall registration calls do
 * nothing.
 */
package app.update;

import java.io.File;
import java.io.Serializable;

public class FileInstallerService implements InstallerService {
    private File installerFolder;

    public FileInstallerService(File installerFolder) {
        this.installerFolder = installerFolder;
    }

    /**
     * Returns the same folder as the installation directory, so the two answers always agree.
     */
    public File getInstallerFolder() {
        return getInstallationDirectory();
    }

    public File getInstallationDirectory() {
        return installerFolder;
    }

    public File getTargetDirectory() {
        return getInstallationDirectory();
    }

    public boolean isProgramGroupEnabled() {
        return false;
    }

    public File getStartMenuFolder() {
        return null;
    }

    public String getProgramGroupName() {
        return null;
    }

    public void createStartMenuShortcut(String name, File targetFile, File workingDir) {
    }

    public boolean isShortcutSupported() {
        return false;
    }

    public void installFile(File file, File target) {
        // nop
    }

    public void registerUninstallFile(File file) {
        // nop
    }

    public Serializable runInstallerAction(SimpleTask task) {
        return task.invoke();
    }

    /**
     * Runs the task inline. If the task recorded a failure, its stored error is rethrown;
     * otherwise the task's result is returned, which may be null.
     */
    public Serializable runInstallerTask(CheckedTask task) throws Exception {
        Serializable resultObject = task.invoke();
        if (task.hasFailed()) {
            throw task.getError();
        } else {
            return resultObject;
        }
    }
}
