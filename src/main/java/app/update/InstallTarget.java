package app.update;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The install state of one product: whether it is selected, enabled or mandatory, where it goes,
 * its edition, its sub-products, its downloads, the files copied for it and those that failed, its
 * licence file, and the installation record that the registry found for it.
 */
public class InstallTarget {

    private final Product2 product;
    private boolean selected;
    // Off until an installer switches the target on (setEnabled(true)).
    private boolean enabled;
    private boolean mandatory;
    // Null until a copy of the product's files has run.
    private Boolean completed;
    private boolean updated;
    private String installPath;
    private String defaultPath;
    private String edition;
    private String targetEdition;
    private File licenseFile;
    private boolean licensed;
    private InstallationRecord installedInfo;
    private final Collection children = new ArrayList();
    private final Collection downloads = new ArrayList();
    private final Collection failedCopies = new ArrayList();
    private final Collection listeners = new ArrayList();
    private final Collection tasks = new ArrayList();
    // Installed files by target path, so a file copied again replaces its earlier entry.
    private final Map installedFiles = new LinkedHashMap();

    public InstallTarget(Product2 product) {
        this.product = product;
        // The product's default edition, set before its target is made (ProductDescriptor).
        this.edition = product.getEdition();
    }

    public Product2 getProduct() {
        return product;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * True for a target that will be installed: switched on by its installer, or selected.
     */
    public boolean isEnabled() {
        return enabled || selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * True for a mandatory product, which is part of the installation whatever the selection.
     */
    public boolean isRequired() {
        return mandatory;
    }

    public boolean isOptional() {
        return !mandatory;
    }

    /**
     * The path chosen for the product, or else the directory it is installed in, or else the
     * default path.
     */
    public String getInstallPath() {
        if (installPath != null) {
            return installPath;
        }
        return installedInfo != null ? installedInfo.getInstallationPath() : defaultPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }

    /**
     * Places the product in the given folder under its install path; an empty folder keeps the
     * path as it is.
     */
    public void setInstallFolder(String folder) {
        if (folder != null && folder.length() > 0 && getInstallPath() != null) {
            installPath = new File(getInstallPath(), folder).getPath();
        }
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    /**
     * The edition chosen for the product, which replaces the current one when applied.
     */
    public String getTargetEdition() {
        return targetEdition != null ? targetEdition : edition;
    }

    public void setTargetEdition(String targetEdition) {
        this.targetEdition = targetEdition;
    }

    /**
     * Queues an edition choice to be applied when the product is installed.
     */
    public void addTask(EditionTask task) {
        tasks.add(task);
    }

    /**
     * Applies the queued edition choices once, in the order they were added.
     */
    public void runTasks() {
        EditionTask[] array = (EditionTask[]) tasks.toArray(new EditionTask[tasks.size()]);
        tasks.clear();
        for (int i = 0; i < array.length; i++) {
            array[i].apply(this);
        }
    }

    public void addChild(Product2 child) {
        children.add(child);
    }

    public Iterator getChildren() {
        return children.iterator();
    }

    public boolean hasDownloads() {
        return downloads.size() > 0;
    }

    public DownloadRequest[] getDownloads() {
        return (DownloadRequest[]) downloads.toArray(new DownloadRequest[downloads.size()]);
    }

    /**
     * Records a file copied for the product with the MD5 of its content. The path is kept relative
     * to the install path when the file lies under it.
     */
    public void addFile(File file) {
        String md5 = null;
        try {
            md5 = FileHasher.hash(file);
        } catch (IOException e) {
            Log.debugException(e);
        }
        String base = getInstallPath();
        String path = file.getAbsolutePath();
        boolean absolute = true;
        if (base != null) {
            String prefix = new File(base).getAbsolutePath() + File.separator;
            if (path.startsWith(prefix)) {
                path = path.substring(prefix.length());
                absolute = false;
            }
        }
        addInstalledFile(new InstalledFile(path, md5, absolute));
    }

    /**
     * A removed file is dropped from the installed files; any other file is recorded as copied.
     */
    public void registerFile(File file, boolean removed) {
        if (!removed) {
            addFile(file);
            return;
        }
        String base = getInstallPath();
        String path = file.getAbsolutePath();
        if (base != null && path.startsWith(new File(base).getAbsolutePath() + File.separator)) {
            path = path.substring(new File(base).getAbsolutePath().length() + 1);
        }
        installedFiles.remove(path);
    }

    public void addInstalledFile(InstalledFile file) {
        installedFiles.put(file.getTargetPath(), file);
    }

    public InstalledFile[] getInstalledFiles() {
        return (InstalledFile[]) installedFiles.values().toArray(new InstalledFile[installedFiles.size()]);
    }

    public void addFailedFile(File file, Exception error) {
        Log.warn("failed to copy " + file + ": " + error);
        failedCopies.add(new FailedCopy(file, error));
    }

    public FailedCopy[] getFailedCopies() {
        return (FailedCopy[]) failedCopies.toArray(new FailedCopy[failedCopies.size()]);
    }

    /**
     * Marks whether copying the product's files ran to the end.
     */
    public void setCompleted(boolean completed) {
        this.completed = Boolean.valueOf(completed);
    }

    /**
     * True when some file failed to copy, or a copy of the product's files did not run to the end.
     */
    public boolean isFailed() {
        return failedCopies.size() > 0 || Boolean.FALSE.equals(completed);
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * True for a selected product that is installed and not yet updated in this run.
     */
    public boolean hasUpdate() {
        return selected && installedInfo != null && !updated;
    }

    public boolean hasChildUpdates() {
        for (Iterator it = children.iterator(); it.hasNext();) {
            InstallTarget child = ((Product2) it.next()).getInstallerHandler();
            if (child.hasUpdate() || child.hasChildUpdates()) {
                return true;
            }
        }
        return false;
    }

    public File getLicenseFile() {
        return licenseFile;
    }

    /**
     * Sets the licence key file and whether the product counts as licensed already.
     */
    public void setLicenseFile(File licenseFile, boolean licensed) {
        this.licenseFile = licenseFile;
        this.licensed = licensed;
    }

    public boolean isLicensed() {
        return licensed;
    }

    public String getVersion() {
        return product.getVersion();
    }

    /**
     * The version of the installed product, or null when it is not installed.
     */
    public String getPreviousVersion() {
        return installedInfo == null ? null : installedInfo.getVersion();
    }

    public void addListener(InstallationListener listener) {
        listeners.add(listener);
    }

    /**
     * Sets the installation record found for the product (null when none) and tells the listeners
     * that the product is installed or uninstalled.
     */
    public void setInstalledInfo(InstallationRecord info) {
        this.installedInfo = info;
        InstallationListener[] array = (InstallationListener[]) listeners.toArray(new InstallationListener[listeners.size()]);
        for (int i = 0; i < array.length; i++) {
            if (info != null) {
                array[i].onInstall(this);
            } else {
                array[i].onUninstall(this);
            }
        }
    }

    public InstallationRecord getInstalledInfo() {
        return installedInfo;
    }

    /**
     * The directory the product is installed in, or null when it is not installed.
     */
    public String getInstalledDirectory() {
        return installedInfo == null ? null : installedInfo.getInstallationPath();
    }

    /**
     * True when the product has an installation record made by this suite installation.
     */
    public boolean isInstalled() {
        return installedInfo != null && !isBundled();
    }

    /**
     * True for an installed product that is no longer selected.
     */
    public boolean isRemoved() {
        return !selected && isInstalled();
    }

    /**
     * True when the product's installation record belongs to another suite installation.
     */
    public boolean isBundled() {
        if (installedInfo == null || installedInfo.getSuitePath() == null) {
            return false;
        }
        try {
            String current = InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath();
            return !current.equals(new File(installedInfo.getSuitePath()).getCanonicalPath());
        } catch (IOException e) {
            Log.debugException(e);
            return false;
        }
    }

    /**
     * The installation record of the suite installation that holds the product, when that is
     * another one.
     */
    public InstallationRecord getHostInstallation() {
        return isBundled() ? installedInfo : null;
    }

    /**
     * True when the user may install system-wide: on Windows, when the Windows directory is
     * writable.
     */
    public boolean isAdministrator() {
        if (!Platform.isWindows()) {
            return false;
        }
        String windows = System.getenv("SystemRoot");
        return windows != null && new File(windows).canWrite();
    }
}
