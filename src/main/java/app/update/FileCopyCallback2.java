package app.update;

import java.io.File;

/**
 * A FileCopyCallback for a copy from a stream, which also follows the bytes written and can be
 * cancelled while the copy runs.
 */
public interface FileCopyCallback2 extends FileCopyCallback {

    /**
     * The number of bytes written so far.
     */
    void onProgress(long written);

    /**
     * Polled while the copy runs; true stops it.
     */
    boolean isCancelled();

    /**
     * The copy of source to target was refused or cancelled.
     */
    void onSkipped(File source, File target);
}
