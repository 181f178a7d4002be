/*
 * Copy callback that advances a FileCopyTask's progress by one for each copied file, failed copy
 * or created directory, and records each result on the InstallTarget.
 */
package app.update;

import java.io.File;

class FileCopyListener2 implements FileCopyCallback {

    final FileCopyTask task;

    final InstallTarget target;

    FileCopyListener2(FileCopyTask task, InstallTarget target) {
        this.task = task;
        this.target = target;
    }

    /**
     * The parameter named target hides the field, so here it is the destination file; any file
     * named vpupdate.xml is refused.
     */
    public boolean acceptCopy(File source, File target) {
        // do not copy vpupdate.xml
        return !target.getName().equals("vpupdate.xml");
    }

    public void onCopied(File source, File target, boolean overwritten) {
        task.advance(1);
        this.target.addFile(target);
    }

    public void onCopyFailed(File source, File target, Exception exception) {
        task.advance(1);
        this.target.addFailedFile(target, exception);
    }

    public void onDirectoryCreated(File file) {
        task.advance(1);
        target.addFile(file);
    }

}
