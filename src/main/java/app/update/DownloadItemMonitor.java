package app.update;

/**
 * Watches the download of one row of the download page: it logs the download's steps and keeps
 * the row's cancel button enabled only while the download can be cancelled.
 */
class DownloadItemMonitor implements StateListener {
    final DownloadItemCallback owner;

    DownloadItemMonitor(DownloadItemCallback owner) {
        this.owner = owner;
    }

    public void onLabelChanged(String label) {
        Log.debug("download: " + label);
    }

    public void onDescriptionChanged(String description) {
        Log.debug("download: " + description);
    }

    public void onPositionChanged(int position) {
    }

    public void onCountChanged(int count) {
    }

    public void onLimitChanged(int limit) {
    }

    public void onEnabledChanged(boolean isEnabled) {
        owner.button.setEnabled(isEnabled);
    }
}
