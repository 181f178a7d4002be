/*
 * Pairs an entry's path with the local file its download was written to.
 */
package app.update;

public class DownloadEntry
{
    public final String path;
    public final String downloaded;

    public DownloadEntry(String path, String downloaded) {
        this.path = path;
        this.downloaded = downloaded;
    }
}
