package app.update;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Appends lines to a text file, creating the file when it does not exist.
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
