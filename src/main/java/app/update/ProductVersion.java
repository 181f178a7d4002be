package app.update;

/**
 * Mutable holder for update number and revision, and for a file's update state: the
 * old hash is the hash of the file it replaces, the source path where the new file was
 * downloaded, the target where it goes; any of them may be null.
 */
public class ProductVersion {

    private String oldHash;
    private String updateNumber;
    private String revision;
    private String sourcePath;
    private String target;
    
    /**
     * Package-private, so PackageFile creates instances lazily.
     */
    ProductVersion() {
    }

    public void setOldHash(String oldHash) {
        this.oldHash = oldHash;
    }

    public String getOldHash() {
        return oldHash;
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

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }
    
}
