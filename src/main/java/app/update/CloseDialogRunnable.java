package app.update;

/** Closes a ProgressDialog on the event thread. */
class CloseDialogRunnable implements Runnable {
    final ProgressDialog dialog;

    CloseDialogRunnable(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.close();
    }
}
