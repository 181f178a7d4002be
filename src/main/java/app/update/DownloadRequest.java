package app.update;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One file to download: a title to show, where it comes from and where it goes. Its Downloader
 * is made once and kept, so listeners added to it are there when it runs.
 */
public class DownloadRequest {
    private final String title;
    private final URL url;
    private final File file;
    private Downloader downloader;

    public DownloadRequest(String title, String url, File file) throws MalformedURLException {
        this.title = title;
        this.url = new URL(url);
        this.file = file;
    }

    public String getTitle() {
        return title;
    }

    public URL getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public synchronized Downloader getDownloader() {
        if (downloader == null) {
            downloader = new Downloader(this);
        }
        return downloader;
    }

    public String toString() {
        return title;
    }
}
