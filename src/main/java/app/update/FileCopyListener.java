package app.update;

import java.io.File;

/**
 * Records every copied file and created directory in the given recorder; any recorder error is swallowed so
 * copying goes on.
 */
class FileCopyListener implements FileCopyCallback {
    private FileRecorder delegate;

    public FileCopyListener(FileRecorder delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean acceptCopy(File source, File target) {
        // Every file is accepted for copying.
        return true;
    }

    @Override
    public void onDirectoryCreated(File file) {
        try {
            delegate.add(file);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCopied(File source, File target, boolean overwriting) {
        try {
            // Records the target path, not the source, since the target is the file this
            // installation creates.
            delegate.add(target);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCopyFailed(File source, File target, Exception error) {
    }
}
