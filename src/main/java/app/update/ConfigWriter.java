package app.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Appends lines to a text file, creating the file and its folder when they do not exist.
 */
public class ConfigWriter {

    private ConfigWriter() {
    }

    /**
     * Appends line and a line break to the file at path. A failure is not reported: this is
     * also how the log files are written, so it cannot be logged.
     */
    public static void append(String line, String path) {
        try {
            new File(path).getAbsoluteFile().getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(path, true);
            try {
                os.write((line + System.getProperty("line.separator")).getBytes());
            } finally {
                os.close();
            }
        } catch (Exception e) {
        }
    }
}
