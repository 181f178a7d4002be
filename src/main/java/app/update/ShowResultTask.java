/*
 * Runs the dialog's applyChanges; ChangeCheckTask posts it with invokeLater after a successful
 * scan.
 */
package app.update;

class ShowResultTask implements Runnable {
    final ChangeCheckTask task;

    ShowResultTask(ChangeCheckTask owner) {
        task = owner;
    }

    public void run() {
        task.dialog.applyChanges();
    }
}
