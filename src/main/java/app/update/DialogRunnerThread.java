package app.update;

import javax.swing.SwingUtilities;

/**
 * Makes sure a ProgressDialog's window is shown while the task runs on the runner's thread. The
 * window is shown on the event thread, where it is also closed, so a task that ends at once cannot
 * have its dialog shown after it was closed; a window already on screen is only brought to the
 * front.
 */
class DialogRunnerThread extends Thread {
    final ProgressDialog dialog;

    DialogRunnerThread(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    dialog.openDialog();
                }
            });
        } catch (Exception e) {
            Log.debugException(e);
        }
    }
}
