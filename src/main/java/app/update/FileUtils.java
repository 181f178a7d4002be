package app.update;

import java.io.File;
import java.io.IOException;

/**
 * Helpers for product directories and version labels.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The canonical path of dir (its absolute path when that cannot be had), or null for null.
     */
    public static String resolveDirectory(File dir) {
        if (dir == null) {
            return null;
        }
        try {
            return dir.getCanonicalPath();
        } catch (IOException e) {
            return dir.getAbsolutePath();
        }
    }

    /**
     * Makes path the install path of every product.
     */
    public static void applyDirectory(Product2[] products, String path) {
        for (int i = 0; products != null && i < products.length; i++) {
            products[i].getInstallerHandler().setInstallPath(path);
        }
    }

    /**
     * The label of a version: the product name, a space and the version ("VP 12.0").
     */
    public static String prefixVersion(String productName, String version) {
        return productName + " " + version;
    }

    /**
     * A version label (see prefixVersion; a legacy label is the bare version) given as a version
     * of another product: its product name replaced by productName ("VP 10.0" as "DB-VA 10.0").
     */
    public static String formatEdition(String productName, String label) {
        if (label == null) {
            return productName;
        }
        int space = label.indexOf(' ');
        String version = space >= 0 ? label.substring(space + 1) : label;
        return prefixVersion(productName, version);
    }
}
