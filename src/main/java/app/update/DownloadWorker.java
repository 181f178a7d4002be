/*
 * Runs one download request and registers itself with its listener during construction, so a
 * cancel can reach the worker's current task.
 */
package app.update;

class DownloadWorker extends MirrorDownloadTask {
    final DownloadTask owner;

    public DownloadWorker(DownloadTask owner, DownloadRequest request,
                          DownloadListener2 downloadHandler) {
        super(new DownloadRequest[]{request}, downloadHandler);
        this.owner = owner;
        downloadHandler.setWorker(this);
    }
}
