package app.update;

/** Told by a ProgressTask about each change of its state. */
public interface ProgressListener {
    void onTaskChanged(ProgressTask t);

    void onStatusChanged(ProgressTask t);

    void onMaximumChanged(ProgressTask t);

    void onMinimumChanged(ProgressTask t);

    void onValueChanged(ProgressTask t);

    void onFinished(ProgressTask t);

    void onAborted(ProgressTask t);

    void onEnabledChanged(ProgressTask t);
}
