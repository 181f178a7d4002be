/*
 * Groups the PackageFile entries found under one relative path and reports where they install,
 * which a class-wide override can redirect. The server, product and patch URL getters all throw,
 * because each delegates to getServerUrl.
 */
package app.update;

import java.util.Collection;

public class ProductGroup {
    
    /**
     * A static override replaces the installation directory of every group until reset to null.
     */
    private static String installDirOverride = null;
    
    /**
     * The value is shared by all instances and getInstallDir reads it on each call, so a change
     * also applies to groups already built.
     */
    public static void setInstallDirOverride(String override) {
        installDirOverride = override;
    }

    private final String relativePath;
    private final PackageFile[] files;

    public ProductGroup(String relativePath, PackageFile[] files) {
        this.relativePath = relativePath;
        this.files = files;
    }
    
    public ProductGroup(String relativePath, Collection files) {
        // Copies the raw collection into a new array; an element that is not a PackageFile makes
        // toArray throw ArrayStoreException.
        this(relativePath, (PackageFile[]) files.toArray(new PackageFile[files.size()]));
    }
    
    public String getInstallDir() {
        return (installDirOverride != null ? installDirOverride : relativePath);
    }

    public String getRelativePath() {
        return relativePath;
    }

    public PackageFile[] getFiles() {
        return files;
    }
    
    public int getFileCount() {
        // Returns zero when the array is null, so callers need not check getFiles first.
        return files == null ? 0 : files.length;
    }

    /**
     * A file list carries no update links: UpdateClient.initLinks falls back to its defaults.
     */
    public String getServerUrl() {
        throw new IllegalStateException("no update links in the file list " + relativePath);
    }

    public String getProductName() {
        return getServerUrl();
    }

    public String getProductBaseName() {
        return getServerUrl();
    }

    public String getPatchUrl() {
        return getServerUrl();
    }

}
