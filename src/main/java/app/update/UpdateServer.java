/*
 * Builds UpdateServer values through static factories, each of which fills the private
 * constructor's eight fields in a fixed order; the getters then return them unchanged. getInfoUrl
 * is the one derived value: the server URL with the resources info document appended.
 */
package app.update;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Immutable name of one update source, either a remote URL or a local directory
 * (customSource).
 */
public class UpdateServer {

    /**
     * Holds the localDir that StorageServerParser passes in; the other factories leave it null.
     */
    private final String serversUrl;
    private final boolean internalUpdateServer;
    private final boolean mirror;
    private final String address;
    private final String name;
    private final String description;
    private final URL url;
    /**
     * True when the URL came from an existing local path rather than a remote address.
     */
    private final boolean customSource;

    public static UpdateServer create(
        String serversUrl, boolean internalUpdateServer, boolean mirror, URL url,
        String address, String name, String description, boolean customSource
    ) {
        return new UpdateServer(
            serversUrl, internalUpdateServer, mirror, url, address, name, description,
            customSource
        );
    }

    /**
     * The address argument lands in the name field and the name argument in the description;
     * mirror and customSource are false, and a malformed string throws MalformedURLException.
     */
    public static UpdateServer createFromUrl(
        String url, String address, String name, boolean internalUpdateServer
    ) throws MalformedURLException {
        // The URL string becomes the address, and the given address and name fill address and
        // name.
        return new UpdateServer(
            null, internalUpdateServer, false, new URL(url), url, address, name, false
        );
    }

    /**
     * The name is fixed, and the description is "Specified Server: " followed by the URL string.
     */
    public static UpdateServer createSpecified(String url, boolean internalUpdateServer)
            throws MalformedURLException {
        return new UpdateServer(
            null, internalUpdateServer, false, new URL(url), url, "Specified Server",
            "Specified Server: " + url, false
        );
    }

    /**
     * Takes a prebuilt URL, so nothing here can throw, and marks the result as a custom source;
     * the description uses the address string, not the URL.
     */
    public static UpdateServer createSpecified(
        URL url, String address, boolean internalUpdateServer
    ) {
        return new UpdateServer(
            null, internalUpdateServer, false, url, address, "Specified Server",
            "Specified Server: " + address, true
        );
    }

    private UpdateServer(
        String serversUrl, boolean internalUpdateServer, boolean mirror, URL url,
        String address, String name, String description, boolean customSource
    ) {
        this.serversUrl = serversUrl;
        this.internalUpdateServer = internalUpdateServer;
        this.mirror = mirror;
        this.url = url;
        this.address = address;
        this.name = name;
        this.description = description;
        this.customSource = customSource;
    }

    public String getServersUrl() {
        return serversUrl;
    }

    public boolean isInternalUpdateServer() {
        return internalUpdateServer;
    }

    public boolean isMirror() {
        return mirror;
    }

    public URL getUrl() {
        return url;
    }

    /**
     * For example, a base ending in /u becomes /u/resources/vpupdateinfo.xml. If no URL is set,
     * null is returned; a failure while building the URL is logged and the plain base URL is
     * returned instead.
     */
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
    
    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isCustomSource() {
        return customSource;
    }

}
