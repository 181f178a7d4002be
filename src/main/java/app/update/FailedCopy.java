package app.update;

import java.io.File;

/**
 * A file that could not be copied, with the error that stopped it.
 */
public class FailedCopy {

    public final File file;
    public final Exception error;

    public FailedCopy(File file, Exception error) {
        this.file = file;
        this.error = error;
    }
}
