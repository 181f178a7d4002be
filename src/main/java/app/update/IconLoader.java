package app.update;

import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path, by their path from its root (for example "icon/AG.png").
 */
public class IconLoader {

    private static final IconLoader instance = new IconLoader();

    private IconLoader() {
    }

    public static IconLoader getInstance() {
        return instance;
    }

    /**
     * The image at path as an icon, or null when there is no such resource.
     */
    public ImageIcon loadIcon(String path) {
        if (path == null) {
            return null;
        }
        URL url = getClass().getClassLoader().getResource(path);
        if (url == null) {
            return null;
        }
        return new ImageIcon(url);
    }

    /**
     * The resource at path opened for reading, or null when there is none.
     */
    public InputStream getResource(String path) {
        return getClass().getClassLoader().getResourceAsStream(path);
    }
}
