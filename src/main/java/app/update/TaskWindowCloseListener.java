/*
 * Window listener that starts the dialog's task once the window opens and, for a cancellable task,
 * cancels it and closes the dialog when the window is being closed.
 */
package app.update;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TaskWindowCloseListener extends WindowAdapter {
    final ProgressTask task;

    final ProgressDialog dialog;

    final DefaultDialogPresenter presenter;

    TaskWindowCloseListener(DefaultDialogPresenter p, ProgressTask task, ProgressDialog dialog) {
        presenter = p;
        this.task = task;
        this.dialog = dialog;
    }

    /**
     * The task is started once its dialog is on screen.
     */
    @Override
    public void windowOpened(WindowEvent e) {
        dialog.begin();
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // For a task that cannot be cancelled, this listener does nothing on close.
        if (!task.isCancellable()) {
            return;
        }
        task.cancel();
        dialog.close();
    }
}
