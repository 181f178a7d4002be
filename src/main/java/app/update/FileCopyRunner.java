/*
 * Runs on a background thread: for each ProductFiles it builds a FileCopyTask and hands it to the
 * owner's progress panel, then posts a FileCopyFinisher to the event thread to advance the wizard.
 */
package app.update;

import javax.swing.SwingUtilities;

class FileCopyRunner implements Runnable {

    private ProductFiles[] files;

    final FileInstallPage owner;

    public FileCopyRunner(FileInstallPage owner, ProductFiles[] files) {
        this.owner = owner;
        this.files = files;
    }

    public void run() {
        int count = files.length;

        FileCopyTask task;

        for (int i = 0; i < count; i++) {
            ProductFiles task0 = files[i];

            // A failure while creating or starting one task is logged, and the loop moves on to
            // the next product.
            try {
                task = new FileCopyTask(owner, task0);
                owner.progressPanel.startAction(task, true);
            } catch (Exception ex) {
                Log.warn("Copy File failed: " + task0.getProduct());
                Log.debug(ex);
            }
        }

        SwingUtilities.invokeLater(new FileCopyFinisher(this));
    }

}
