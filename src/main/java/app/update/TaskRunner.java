package app.update;

/** Starts a ProgressTask; subclasses choose the thread it runs on. */
public abstract class TaskRunner {
    private ProgressTask task;

    public void setTask(ProgressTask inTask) {
        task = inTask;
    }

    public ProgressTask getTask() {
        return task;
    }

    public abstract void start();

    void beforeRun() {
        Log.debug("task started: " + task);
    }

    /**
     * A task that ended without reporting (for example through an exception) is reported as
     * aborted, so its dialog does not stay open.
     */
    void afterRun() {
        if (!task.isDone()) {
            task.fireAborted();
        }
    }
}
