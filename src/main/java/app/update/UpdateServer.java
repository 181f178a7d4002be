package app.update;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Immutable description of one update source, either a remote URL or a local directory
 * (customSource).
 */
public class UpdateServer {

    private final String localPath;
    private final boolean preferred;
    private final boolean mirror;
    private final String name;
    private final String description;
    private final String title;
    private final URL url;
    private final boolean customSource;

    public static UpdateServer create(
        String localPath, boolean preferred, boolean mirror, URL url,
        String name, String description, String title, boolean customSource
    ) {
        return new UpdateServer(
            localPath, preferred, mirror, url, name, description, title,
            customSource
        );
    }

    public static UpdateServer createFromUrl(
        String url, String name, String description, boolean preferred
    ) throws MalformedURLException {
        // The URL string becomes the name, and the given name and description fill description and
        // title.
        return new UpdateServer(
            null, preferred, false, new URL(url), url, name, description, false
        );
    }

    public static UpdateServer createSpecified(String url, boolean preferred)
            throws MalformedURLException {
        return new UpdateServer(
            null, preferred, false, new URL(url), url, "Specified Server",
            "Specified Server: " + url, false
        );
    }

    /**
     * Marked customSource because the URL was given directly, as for local directories in
     * StorageServerParser.
     */
    public static UpdateServer createSpecified(
        URL url, String name, boolean preferred
    ) {
        return new UpdateServer(
            null, preferred, false, url, name, "Specified Server",
            "Specified Server: " + name, true
        );
    }

    private UpdateServer(
        String localPath, boolean preferred, boolean mirror, URL url,
        String name, String description, String title, boolean customSource
    ) {
        this.localPath = localPath;
        this.preferred = preferred;
        this.mirror = mirror;
        this.url = url;
        this.name = name;
        this.description = description;
        this.title = title;
        this.customSource = customSource;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public boolean isMirror() {
        return mirror;
    }

    public URL getUrl() {
        return url;
    }

    public URL getInfoUrl() {
        if (url != null) {
            try {
                return new URL(
                url.toExternalForm() + "/resources/" +
                "vpupdateinfo.xml"
            );
            } catch (Exception ex) {
                Log.debug(ex);
            }
        }
        return url;
    }
    
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCustomSource() {
        return customSource;
    }

}
