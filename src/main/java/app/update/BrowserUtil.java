package app.update;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens web pages in the user's browser.
 */
public class BrowserUtil {

    private BrowserUtil() {
    }

    /**
     * Shows url in the system's browser. Throws when there is no browser to use: the callers then
     * show the address to the user.
     */
    public static void open(String url) throws Exception {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException("No browser available to open " + url);
        }
        Desktop.getDesktop().browse(new URI(url));
    }
}
