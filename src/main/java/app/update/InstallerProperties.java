/*
 * Loads and saves the .vpinstall.properties file at the place AppFileLocator gives, logging
 * failures instead of throwing them.
 */
package app.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class InstallerProperties {
    private static final String PROPERTIES_FILE_NAME = ".vpinstall.properties";

    /**
     * Returns null when the file is absent. When reading fails, the error is logged and the
     * properties loaded so far, possibly none, are returned, so the result looks like a smaller or
     * empty file.
     */
    public static Properties loadProperties() {
        File file = AppFileLocator.locate(PROPERTIES_FILE_NAME);
        if (file.exists()) {
            Properties props = new Properties();
            try {
                InputStream in = new FileInputStream(file);
                try {
                    props.load(in);
                }
                finally {
                    in.close();
                }
            }
            catch (Exception ex) {
                Log.error("Cannot load installer properties... ");
                Log.log(ex);
            }
            return props;
        }
        return null;
    }

    /**
     * Creates the parent directory first when it is missing; every exception, a null parent
     * included, is only logged, so callers get no signal that saving failed.
     */
    public static void saveProperties(Properties props) {
        File file = AppFileLocator.locate(PROPERTIES_FILE_NAME);
        try {
            if (!file.getParentFile().exists()) {
                InstallerEnvironment.getInstance().makeDirectories(file.getParentFile());
            }
            InstallerEnvironment.getInstance().writeProperties(props, file);
        }
        catch (Exception ex) {
            Log.error("failed on save installer properties... ");
            Log.log(ex);
        }
    }
}
