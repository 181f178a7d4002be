package app.update;

/** Passes a task's events on to the ProgressDialog that shows it. */
class DialogProgressListener implements ProgressListener {
    final ProgressDialog dialog;

    DialogProgressListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void onTaskChanged(ProgressTask t) {
        dialog.onTaskChanged(t);
    }

    public void onStatusChanged(ProgressTask t) {
        dialog.onStatusChanged(t);
    }

    public void onMaximumChanged(ProgressTask t) {
        dialog.onMaximumChanged(t);
    }

    public void onMinimumChanged(ProgressTask t) {
        dialog.onMinimumChanged(t);
    }

    public void onValueChanged(ProgressTask t) {
        dialog.onValueChanged(t);
    }

    public void onFinished(ProgressTask t) {
        dialog.onFinished(t);
    }

    public void onAborted(ProgressTask t) {
        dialog.onAborted(t);
    }

    public void onEnabledChanged(ProgressTask t) {
        dialog.onEnabledChanged(t);
    }
}
