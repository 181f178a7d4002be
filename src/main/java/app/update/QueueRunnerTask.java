/*
 * Progress controller that runs a download queue: the constructor registers it as the queue's
 * controller, and refresh sets the queue's title and item count, then starts the queue. A cancel
 * request only sets a flag that isCanceled reports.
 */
package app.update;

class QueueRunnerTask extends ObservableState {
    private AbstractDownloadQueue queue;

    private boolean cancelled = false;
    final UpdateDialog dialog;

    public QueueRunnerTask(UpdateDialog dialog, AbstractDownloadQueue queue) {
        this.dialog = dialog;
        this.queue = queue;
        queue.setController(this);
    }

    @Override
    protected boolean cancel() {
        cancelled = true;
        return true;
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    protected boolean isCanceled() {
        return cancelled;
    }

    @Override
    protected void refresh() {
        setLabel(queue.getProgressTitle());
        UpdateItem[] items = queue.getItems();
        setCount(items == null ? 0 : items.length);
        queue.processNext();
    }
}
