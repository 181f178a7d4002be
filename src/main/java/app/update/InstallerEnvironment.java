/*
 * Process-wide singleton holding the active InstallerService, the setup page, the updater wizard
 * state and a lazily created documentation server. Each file helper wraps its operation in a task
 * object and hands it to the current service, so whether the work runs inline or elevated depends
 * on which service was set. setInstallerService must be called before these helpers, or they throw
 * NullPointerException. The class also derives a one-letter platform code from the project type,
 * the wizard options or detected installer parameters, and checks write permission on the
 * installation directory.
 */
package app.update;

import java.awt.Component;
import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

public class InstallerEnvironment {
    private static InstallerEnvironment instance;

    static {
        // The system properties are set when the class loads, just before the single instance is
        // created.
        if (Platform.isMac()) {
            // Make sure the JFileChooser displays application bundles like .app on Mac OS X as real files
            // and not just folders.
            System.setProperty("JFileChooser.appBundleIsTraversable", "always");
        } else if (Platform.getPlatform() == 1) {
            System.setProperty("swing.disableFileChooserSpeedFix", "true");
        }

        instance = new InstallerEnvironment();
    }

    public static InstallerEnvironment getInstance() {
        return instance;
    }

    private InstallerEnvironment() {
    }

    private InstallerService installerService;
    private SetupPage project;
    private PlatformUpdater wizardState;
    private UpdateServer documentation;

    public void setProject(SetupPage project) {
        this.project = project;
    }

    public SetupPage getProject() {
        return project;
    }

    public void setInstallerService(InstallerService s) {
        installerService = s;
    }

    public InstallerService getInstallerService() {
        return installerService;
    }


    public File getInstallationDirectory() {
        return installerService.getInstallationDirectory();
    }

    public File getInstall4jDirectory() {
        return resolveDirectory(".install4j");
    }

    public File getJreDirectory() {
        return resolveDirectory("jre");
    }

    /**
     * Looks for name under the installation directory, and if it is absent, beside the canonical
     * installation directory. For example, with /opt/app/bin and no /opt/app/bin/jre, it returns
     * /opt/app/jre when that exists. If neither exists, the first candidate is still returned, so
     * callers must check existence themselves.
     */
    private File resolveDirectory(String name) {
        File root = getInstallationDirectory();
        File file = new File(root, name);
        if (!file.exists()) {
            try {
                // Canonicalising resolves links and ".." so that the parent is the real one; if it
                // fails, the path as given is kept.
                root = root.getCanonicalFile();
            } catch (Exception e) {
                // ignore
            }
            if (root.getParentFile() != null) {
                File parentFile = new File(root.getParentFile(), name);
                if (parentFile.exists()) {
                    return parentFile;
                }
            }
        }
        return file;
    }

    /**
     * The server is created on first use and cached only on success. A failed creation is logged
     * and null is returned, and the next call tries again.
     */
    public UpdateServer getDocumentation() {
        UpdateServer result = documentation;
        if (result == null) {
            try {
                result = UpdateServer.createFromUrl(UpdateClient.documentationUrl, "Bluefield Studio Documentation for Installer", "Documentation for Installer to download", false);
                documentation = result;
            } catch (Exception e) {
                Log.error(e);
            }
        }
        return result;
    }


    public boolean hasWizardState() {
        return wizardState != null;
    }

    public void setWizardState(PlatformUpdater wizard) {
        this.wizardState = wizard;
    }

    public PlatformUpdater getWizardState() {
        return wizardState;
    }


    /**
     * Order of resolution: the edition of a ProductUpdateInstaller project, then the edition in
     * the wizard options, then the project's class, then the detected parameter type. For example,
     * with no ProductUpdateInstaller, no wizard state and an AgilianInstaller project, the result
     * is 'e'.
     */
    public char getPlatformCode() {
        if (project instanceof ProductUpdateInstaller) {
            return ((ProductUpdateInstaller)project).getEdition2();
        } else {
            if (wizardState != null) {
                UpdateOptions option = wizardState.getOptions();
                if (option != null) {
                    return option.getEdition();
                }
            }
        }
        if (project instanceof LogizianInstaller) {
            return 'b';
        } else if (project instanceof AgilianInstaller) {
            return 'e';
        } else if (project instanceof WorkflowmaticSetupPage)
            return 'd';
        else {
            // Reached only when no project type matched. The first three settings types and any
            // unmatched type all map to 'a'.
            ProductSettings param = InstallerParams.detectParamType();
            if (param instanceof ProductRegistry || param instanceof ProductInfo|| param instanceof ProductInfo2) {
                return 'a';
            } else if (param instanceof AgProduct) {
                return 'e';
            } else
            if (param instanceof BpvaProduct) {
                return 'b';
            } else
            if (param instanceof BpvawfProduct) {
                return 'd';
            } else {
                return 'a';
            }
        }
    }

    /**
     * exists and canWrite are both read before makeDirectories runs, so the result reflects the
     * directory as it was on entry. On failure an error dialog parented to comp shows the
     * canonical path, or the absolute path if canonicalising fails, and false is returned.
     */
    public boolean hasPermission(Component comp) {
        File dir = InstallerEnvironment.getInstance().getInstallationDirectory();
        boolean exists = dir.exists();
        boolean canWrite = FileCopier.isWritable(dir);
        if (!exists)
            makeDirectories(dir);
        if (!canWrite) {
            String absPath;
            try {
                absPath = dir.getCanonicalPath();
            } catch (Exception e) {
                absPath = dir.getAbsolutePath();
            }
            String errorMsg = "You have no write permissions for the following directory:\n" + absPath;
            DialogUtils.showMessage(comp, errorMsg
                    + "\nPlease make sure you have write permission before installation.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    public boolean delete(File file) {
        // The Boolean cast requires the action to return a Boolean; a null result throws
        // NullPointerException when unboxed.
        return (Boolean)getInstallerService().runInstallerAction(new DeleteFile(file));
    }

    public void deleteFile(File f) {
        // The action's result is discarded.
        getInstallerService().runInstallerAction(new DeleteOnExit(f));
    }

    public boolean makeDirectories(File f) {
        return (Boolean)getInstallerService().runInstallerAction(new MakeDirectories(f));
    }

    public boolean makeDirectory(File f) {
        return (Boolean)getInstallerService().runInstallerAction(new MakeDirectory(f));
    }

    public boolean createFile(File f) throws Exception {
        // Goes through runInstallerTask, so a failure the task records surfaces as an exception
        // rather than as a false result.
        return (Boolean)getInstallerService().runInstallerTask(new CreateFile(f));
    }

    public boolean renameFile(File src, File dest) {
        return (Boolean)getInstallerService().runInstallerAction(new RenameFile(src, dest));
    }

    public void writeBytes(byte[] bytes, File dest) throws Exception {
        getInstallerService().runInstallerTask(new StreamCopy(bytes, dest));
    }

    public void writeBytesWithFlag(byte[] bytes, File dest, boolean appendPreference) throws Exception {
        getInstallerService().runInstallerTask(new StreamCopy(bytes, dest, appendPreference));
    }

    public void writeStream(InputStream is, File dest) throws Exception {
        getInstallerService().runInstallerTask(new StreamCopy(is, dest));
    }

    public void copyFile(File src, File dest) throws Exception {
        getInstallerService().runInstallerTask(new StreamCopy(src, dest));
    }

    public void writeProperties(Properties prop, File out) throws Exception {
        getInstallerService().runInstallerTask(new SaveProperties(prop, out));
    }

    public void zipDirectory(File is, File dest) throws Exception {
        getInstallerService().runInstallerTask(new ZipDirectory(is, dest));
    }

    /**
     * A missing service throws NullPointerException before any content is built. The text is
     * encoded with the platform default charset, and any write failure is logged as a warning and
     * reported as false instead of being thrown.
     */
    public boolean writeContent(ConfigDocument doc, File out, boolean writeComment) {
        InstallerService service = getInstallerService();
        if (service == null)
            throw new NullPointerException("Installer Service should be null.");

        String content = doc.getContent(writeComment);
        try {
            service.runInstallerTask(new StreamCopy(content.getBytes(), out));
            return true;
        } catch (Exception e) {
            Log.warn(e);
            return false;
        }
    }

    public void appendText(String line, String path) {
        getInstallerService().runInstallerAction(new AppendLine(line, path));
    }
}
