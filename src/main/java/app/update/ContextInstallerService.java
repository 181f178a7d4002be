/*
 * Adapts an install4j Context to InstallerService for callers that only need installation paths.
 * Shortcut, program-group and file-install operations are fixed no-ops or null/false answers, and
 * subclasses decide how tasks run. The constructor registers a ShortcutEventListener on a non-null
 * context, so installed launcher files still become pending desktop entries.
 */
package app.update;

import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;

import java.io.File;

abstract public class ContextInstallerService implements InstallerService {
    private Context context;

    public ContextInstallerService(Context context) {
        this.context = context;
        if (context != null)
            context.addInstallerEventListener(new ShortcutEventListener());
    }

    protected final Context getContext() {
        return context;
    }

    /**
     * Only an InstallerContext reports an installer file, and the folder is that file's parent.
     * Any other context type, or a context with no installer file, yields null.
     */
    final public File getInstallerFolder() {
        if (context instanceof InstallerContext) {
            File installerFile = ((InstallerContext)context).getInstallerFile();
            return installerFile != null ? installerFile.getParentFile() : null;
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null context; a service built with null throws NullPointerException here and
     * in getTargetDirectory.
     */
    final public File getInstallationDirectory() {
        return context.getInstallationDirectory();
    }

    final public File getTargetDirectory() {
        return getInstallationDirectory();
    }

    final public boolean isProgramGroupEnabled() {
        return false;
    }

    final public File getStartMenuFolder() {
        return null;
    }

    final public String getProgramGroupName() {
        return null;
    }

    final public void createStartMenuShortcut(String name, File targetFile, File workingDir) {
        // nop
    }

    final public boolean isShortcutSupported() {
        return false;
    }

    final public void installFile(File file, File target) {
        // nop
    }

    /**
     * Unlike the other stubs this one is not final, so a subclass may record uninstall files.
     */
    public void registerUninstallFile(File file) {
        // nop
    }

}
