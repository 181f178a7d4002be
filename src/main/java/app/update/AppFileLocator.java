package app.update;

import java.io.File;

/**
 * Finds the per-user files of the suite (settings, registry of installed suites, licence and
 * update markers): they are kept in the user's home directory.
 */
public class AppFileLocator {

    private AppFileLocator() {
    }

    /**
     * The file of this name in the user's home directory; it may not exist yet.
     */
    public static File locate(String name) {
        return new File(System.getProperty("user.home"), name);
    }
}
