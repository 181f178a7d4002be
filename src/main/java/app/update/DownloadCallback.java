/*
 * Download listener that never asks to skip and ignores finish and removal events. On each
 * progress event it blocks in the UpdateConfirmer while updates are paused, then lets the download
 * continue.
 */
package app.update;

import java.io.File;

class DownloadCallback implements DownloadListener {
    final DownloadUpdatesStep owner;

    DownloadCallback(DownloadUpdatesStep owner) {
        this.owner = owner;
    }

    public boolean shouldSkip(ObservableState state) {
        return false;
    }

    public boolean onProgress(ObservableState state, int value) {
        owner.owner.waitIfPaused();
        // Returning true lets the download continue once any pause has ended.
        return true;
    }

    public void onFinished(ObservableState state, boolean completed) {
    }

    public void onFileRemoved(File file) {
    }
}
