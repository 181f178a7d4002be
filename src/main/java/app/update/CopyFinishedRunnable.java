/*
 * Moves the wizard to its next step; CopyFilesTask queues it on the Swing event thread after all
 * copies succeed.
 */
package app.update;

class CopyFinishedRunnable implements Runnable {

    public void run() {
        task.dialog.getWizard().advance();
    }

    final CopyFilesTask task;

    CopyFinishedRunnable(CopyFilesTask copyfilestask) {
        task = copyfilestask;
    }
}
