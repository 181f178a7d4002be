/*
 * Holds what loadUpdateList reads from the state file: the temp directory, the server XML file and
 * three lists of package files. An update entry goes to updates when it has no old hash or its
 * target still matches that hash; a mismatch sends it to the invalid list. Delete entries go to
 * deletes. Each getter returns a new array in insertion order, so changing that array leaves the
 * stored list alone.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class UpdateList
{
    private File tempDir;
    private File serverXml;
    private final Collection updates = new ArrayList();
    private final Collection invalidUpdates = new ArrayList();
    private final Collection deletes = new ArrayList();

    public void setTempDir(String tempDir) {
        this.tempDir = new File(tempDir);
    }

    public File getTempDir() {
        return this.tempDir;
    }

    public void setServerXml(String serverXml) {
        this.serverXml = new File(serverXml);
    }

    public File getServerXml() {
        return this.serverXml;
    }

    public void addUpdate(PackageFile updateFile) {
        this.updates.add(updateFile);
    }

    public PackageFile[] getUpdates() {
        final PackageFile[] arr = new PackageFile[this.updates.size()];
        this.updates.toArray(arr);
        return arr;
    }

    public void addInvalid(PackageFile invalidFile) {
        this.invalidUpdates.add(invalidFile);
    }

    public PackageFile[] getInvalid() {
        final PackageFile[] arr = new PackageFile[this.invalidUpdates.size()];
        this.invalidUpdates.toArray(arr);
        return arr;
    }

    public void addDelete(PackageFile deleteFile) {
        this.deletes.add(deleteFile);
    }

    public PackageFile[] getDeletes() {
        final PackageFile[] arr = new PackageFile[this.deletes.size()];
        this.deletes.toArray(arr);
        return arr;
    }
}
