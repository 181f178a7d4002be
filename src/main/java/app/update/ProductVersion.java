package app.update;

/**
 * Mutable holder for version, update number and revision; any of them may be null.
 */
public class ProductVersion {

    private String versionNumber;
    private String updateNumber;
    private String revision;
    
    /**
     * Package-private, so PackageFile creates instances lazily.
     */
    ProductVersion() {
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setUpdateNumber(String updateNumber) {
        this.updateNumber = updateNumber;
    }

    public String getUpdateNumber() {
        return updateNumber;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getRevision() {
        return revision;
    }
    
}
