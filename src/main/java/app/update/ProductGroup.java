package app.update;

import java.util.Collection;

public class ProductGroup {
    
    /**
     * A static override replaces the display name of every group until it is reset to null.
     */
    private static String nameOverride = null;
    
    public static void setNameOverride(String override) {
        nameOverride = override;
    }

    private final String name;
    private final PackageFile[] files;

    public ProductGroup(String name, PackageFile[] files) {
        this.name = name;
        this.files = files;
    }
    
    /**
     * The collection must hold only PackageFile objects, or the array copy throws.
     */
    public ProductGroup(String name, Collection files) {
        this(name, (PackageFile[]) files.toArray(new PackageFile[files.size()]));
    }
    
    public String getDisplayName() {
        return (nameOverride != null ? nameOverride : name);
    }

    public String getName() {
        return name;
    }

    public PackageFile[] getFiles() {
        return files;
    }
    
    public int getFileCount() {
        return files == null ? 0 : files.length;
    }

    /**
     * A file list carries no update links: UpdateClient.initLinks falls back to its defaults.
     */
    public String getServerUrl() {
        throw new IllegalStateException("no update links in the file list " + name);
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
