/*
 * Full InstallerService backed by an install4j InstallerContext. Paths come from the context, and
 * program-group settings come from installer variables read through ProgramGroupVariables. Files
 * are installed and registered for uninstall through the context, and every task goes through
 * runElevated. The constructor attaches a ShortcutEventListener, so each installed file that
 * matches a launcher becomes a pending desktop entry. Start-menu shortcuts take one of two routes
 * chosen by the platform code: a shell link built by hand and registered with the FileInstaller,
 * or the library's createStartMenuEntry.
 */
package app.update;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.windows.SpecialFolder;
import com.install4j.api.windows.WinFileSystem;
import com.install4j.runtime.installer.helper.fileinst.FileInstaller;
import com.install4j.runtime.installer.platform.win32.FolderInfo;

import java.io.File;
import java.io.Serializable;

public class InstallerContextService implements InstallerService {
    private InstallerContext installerContext;

    public InstallerContextService(InstallerContext c) {
        installerContext = c;
        if (installerContext != null)
            installerContext.addInstallerEventListener(new ShortcutEventListener());
    }

    /**
     * Assumes a non-null context. Returns the parent of the installer file, or null when the
     * context reports no installer file.
     */
    public File getInstallerFolder() {
        File installerFile = installerContext.getInstallerFile();
        return installerFile != null ? installerFile.getParentFile() : null;
    }

    public File getInstallationDirectory() {
        return installerContext.getInstallationDirectory();
    }

    public File getTargetDirectory() {
        return getInstallationDirectory();
    }

    /**
     * Enabled unless the sys.programGroupDisabled variable is true.
     */
    public boolean isProgramGroupEnabled() {
        return !ProgramGroupVariables.isProgramGroupDisabled(installerContext);
    }

    /**
     * The all-users variable chooses between the shared start menu folder and the per-user one.
     */
    public File getStartMenuFolder() {
        return WinFileSystem.getSpecialFolder(SpecialFolder.STARTMENU, ProgramGroupVariables.isProgramGroupAllUsers(installerContext));
    }

    public String getProgramGroupName() {
        return ProgramGroupVariables.getProgramGroupName(installerContext);
    }

    /**
     * Exceptions from either route are logged and swallowed, so a failed shortcut never stops the
     * caller.
     */
    public void createStartMenuShortcut(String name, File targetFile, File workingDir) {
        try {
            String programGroupName = getProgramGroupName();
            boolean allUsers = ProgramGroupVariables.isProgramGroupAllUsers(installerContext);
            // On this platform code the link is built step by step. The program-group folder under
            // the special folder is created first, then the .lnk is written into it, then
            // registered for uninstall.
            if (Platform.getPlatform() == 9) {
                FileInstaller installer = FileInstaller.getInstance();
                File parent = new File(FolderInfo.getSpecialFolder(3, allUsers), programGroupName);
                File link = new File(parent, name+".lnk");
                installer.createDirectory(link.getParentFile());
                WinFileSystem.createShellLink(link, targetFile, workingDir);
                // Only a file that exists is registered. If neither the .lnk nor the .pif exists,
                // nothing is registered and no error is raised.
                if (link.exists()) {
                    installer.registerUninstallFile(link);
                } else {
                    // The link may have ended up as a .pif file; register that one instead.
                    File pifLink = new File(parent, name+".pif");
                    if (pifLink.exists()) {
                        installer.registerUninstallFile(pifLink);
                    }
                }
            } else {
                WinFileSystem.createStartMenuEntry(programGroupName, name, targetFile, allUsers, workingDir);
            }
        } catch (Exception e) {
            Log.error(e);
        }
    }

    public boolean isShortcutSupported() {
        return true;
    }

    /**
     * A user cancel during the copy is logged, not propagated, so the caller cannot tell that the
     * file was not installed.
     */
    public void installFile(File file, File target) {
        try {
            installerContext.installFile(file, target);
        } catch (UserCanceledException e) {
            Log.error(e);
        }
    }

    public void registerUninstallFile(File file) {
        installerContext.registerUninstallFile(file);
    }

    public Serializable runInstallerAction(SimpleTask task) {
        return installerContext.runElevated(new RemoteTask(task), true);
    }

    /**
     * Works like runInstallerAction, but the task's recorded failure is rethrown after the
     * elevated call returns.
     */
    public Serializable runInstallerTask(CheckedTask task) throws Exception {
        Serializable resultObject = installerContext.runElevated(new RemoteTask(task), true);
        if (task.hasFailed()) {
            throw task.getError();
        } else {
            return resultObject;
        }
    }

}
