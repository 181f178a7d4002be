package app.update;

import java.io.File;

/**
 * Told of each step of a FileCopier copy, extraction or directory creation.
 */
public interface FileCopyCallback {

    /**
     * Asked before a file is written; false skips it.
     */
    boolean acceptCopy(File source, File target);

    /**
     * target was written from source; overwritten tells whether it existed before.
     */
    void onCopied(File source, File target, boolean overwritten);

    void onCopyFailed(File source, File target, Exception error);

    /**
     * A directory that did not exist was made for the copy.
     */
    void onDirectoryCreated(File directory);
}
