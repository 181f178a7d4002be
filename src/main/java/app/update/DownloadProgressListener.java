/*
 * Progress observer that turns position changes into whole-percent log lines, and logs only when
 * the percentage rises.
 */
package app.update;

class DownloadProgressListener implements StateListener {
    final DownloadUpdatesStep owner;

    private int totalSize;
    private int lastPercent;

    DownloadProgressListener(DownloadUpdatesStep owner) {
        this.owner = owner;

        // A value of -1 marks an unknown size, so no percentage is logged until onCountChanged
        // sets a positive total.
        this.totalSize=-1;
        this.lastPercent=0;
    }

    public void onPositionChanged(int position) {
        if(totalSize>0) {
            // For example, position 512 of 2048 gives 25. Truncation means a partial step never
            // rounds up.
            int percent = (int)(((double)position)/totalSize*100);

            if(percent>lastPercent) {
                lastPercent = percent;
                Log.info("[auto_update progress]downloading file...: "+percent);
            }
        }
    }

    public void onLimitChanged(int limit) {
    }

    public void onCountChanged(int count) {
        this.totalSize = count;
    }

    public void onLabelChanged(String label) {
    }

    public void onDescriptionChanged(String description) {
    }

    public void onEnabledChanged(boolean enabled) {
    }
}
