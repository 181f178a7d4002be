/*
 * Receives the outcome of one background download for a queue item and chooses between accepting
 * the file and falling back to a manual download with a retry button. Acceptance requires the
 * downloaded file's MD5 hash to equal the hash in the item's entry; the listener then records the
 * file, moves the controller to this item's position and calls the queue's advance.
 */
package app.update;

class DownloadListener2 implements DownloadHandler {
    private UpdateItem item;
    private int index;
    private DownloadRequest request;
    final DownloadTask owner;
    private DownloadWorker task;

    public DownloadListener2(DownloadTask owner, UpdateItem item, int index,
                             DownloadRequest request) {
        this.owner = owner;
        this.item = item;
        this.index = index;
        this.request = request;
    }

    void setWorker(DownloadWorker task) {
        this.task = task;
    }

    public ProgressPanel getProgressPanel() {
        return owner.dialog.activeProgress;
    }

    public void onDownloadsFinished(DownloadRequest[] requests) {
        UpdateItem item = this.item;
        DownloadRequest request = this.request;
        item.prepare();
        boolean verifiedHash = true;
        // A hash check runs only for a null or empty array; any non-empty array, or an exception
        // while hashing, counts as a failure.
        if (requests == null || requests.length <= 0) {
            try {
                String originalHash = item.getEntry().getMd5();
                String currentHash = FileHasher.hash(request.getFile());
                if (!originalHash.equals(currentHash)) {
                    verifiedHash = false;
                    Log.info(">>>>>> HASH diff: " + item.getEntry().getPath() + "\n\t" + originalHash
                            + "\n\t" + currentHash);
                }
            } catch (Exception e) {
                verifiedHash = false;
                Log.error(e);
            }
        } else {
            verifiedHash = false;
        }
        if (verifiedHash) {
            item.setSourceFile(request.getFile());
            owner.getController().setPosition(index);
            owner.advance();
        } else
            item.startDownload(request.getUrl(), request.getFile(), new RetryAction(owner, item));

    }

    public StateListener getMonitor() {
        return null;
    }

    /**
     * Relies on setWorker having run, which the worker's constructor does.
     */
    public void onCanceled() {
        item.setTask(task.getCurrentTask());
    }
}
