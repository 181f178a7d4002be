/*
 * Immutable pair of a recorded path and the mode written as its uninstall mode.
 */
package app.update;

public class FileEntry {

    public final String path;

    public final int mode;

    public FileEntry(String path, int mode) {
        this.path = path;
        this.mode = mode;
    }
}
