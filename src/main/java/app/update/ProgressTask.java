package app.update;

/**
 * A unit of work shown by a ProgressDialog. The task keeps its range, value, status text and
 * cancel flag, and tells its ProgressListener (the dialog) about every change.
 */
public abstract class ProgressTask {
    private ProgressListener listener;

    private ProgressDialog dialog;

    private String title;

    private String statusText;

    private int minimum;

    private int maximum;

    private int value;

    private boolean indeterminate;

    private boolean cancellable;

    private boolean done;

    /** Runs the work; called on the runner's thread. */
    public abstract void execute();

    /** Asked by the dialog's Cancel button or window close button. */
    public abstract void cancel();

    public void setListener(ProgressListener inListener) {
        listener = inListener;
    }

    /**
     * The dialog that shows this task; it takes the task's title as its window title.
     */
    public void setDialog(ProgressDialog inDialog) {
        dialog = inDialog;
        if (dialog != null && title != null) {
            dialog.setDialogTitle(title);
        }
    }

    public void setTitle(String inTitle) {
        title = inTitle;
        if (dialog != null) {
            dialog.setDialogTitle(inTitle);
        }
    }

    /** The task whose progress is shown: a plain task shows its own. */
    public ProgressTask getCurrent() {
        return this;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setMessage(String message) {
        statusText = message;
        if (listener != null) {
            listener.onStatusChanged(this);
        }
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int inMinimum) {
        minimum = inMinimum;
        if (listener != null) {
            listener.onMinimumChanged(this);
        }
    }

    /**
     * An indeterminate task reports a maximum below its minimum, which the dialog shows as a
     * running bar.
     */
    public int getMaximum() {
        return indeterminate ? minimum - 1 : maximum;
    }

    public void setMaximum(int inMaximum) {
        maximum = inMaximum;
        if (listener != null) {
            listener.onMaximumChanged(this);
        }
    }

    public void setIndeterminate(boolean flag) {
        indeterminate = flag;
        if (listener != null) {
            listener.onMaximumChanged(this);
        }
    }

    public int getValue() {
        return value;
    }

    public void setValue(int inValue) {
        value = inValue;
        if (listener != null) {
            listener.onValueChanged(this);
        }
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean flag) {
        cancellable = flag;
        if (listener != null) {
            listener.onEnabledChanged(this);
        }
    }

    /** True once the task has reported that it finished or was aborted. */
    public boolean isDone() {
        return done;
    }

    protected void fireStarted() {
        done = false;
        if (listener != null) {
            listener.onTaskChanged(this);
        }
    }

    protected void fireFinished() {
        done = true;
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    protected void fireAborted() {
        done = true;
        if (listener != null) {
            listener.onAborted(this);
        }
    }
}
