/*
 * Walks an array of update items one at a time, adding the dialog's shared progress panel to each
 * item's panel and handing the item to a subclass through processItem. A true result means the
 * item finished at once, and the loop moves on; false means the work goes on elsewhere and must
 * later call advance, or retry to run the same item again. While an item is handled, position is
 * one past its array index, and all three entry points rely on that. The controller must be set
 * before the last item completes, because the done label is written to it.
 */
package app.update;

import javax.swing.JPanel;

abstract class AbstractDownloadQueue {
    private final UpdateItem[] items;
    private int position;
    private ObservableState controller;
    final UpdateDialog dialog;

    public AbstractDownloadQueue(UpdateDialog dialog, UpdateItem[] items) {
        this.dialog = dialog;
        position = 0;
        this.items = items;
    }

    public UpdateItem[] getItems() {
        return items;
    }

    public void setController(ObservableState controller) {
        this.controller = controller;
    }

    protected ObservableState getController() {
        return controller;
    }

    protected abstract String getProgressTitle();

    protected abstract String getDoneTitle();

    protected abstract boolean processItem(UpdateItem item, int position);

    protected abstract void onComplete();

    protected abstract boolean shouldSkipDone();

    /**
     * Loops instead of recursing while items complete synchronously; it stops at the end of the
     * array or at the first item whose processItem returns false.
     */
    public void processNext() {
        for (boolean shouldCheckNext = true; shouldCheckNext; ) {
            shouldCheckNext = false;
            // Running off the end here calls onComplete without writing the done label; that label
            // is set only when the last item itself completes.
            if (position >= items.length) {
                onComplete();
                return;
            }
            UpdateItem item = items[position++];
            // When skipping is on, unselected items are passed over; e.g. with three items and
            // only the last selected, position moves from 1 to 3 before any work starts.
            if (shouldSkipDone()) {
                while (!item.isSelected()) {
                    if (position >= items.length) {
                        onComplete();
                        return;
                    }

                    item = items[position++];
                }
            }
            JPanel progressPanel = item.getPanel();
            progressPanel.add(dialog.activeProgress.getPanel());
            progressPanel.setVisible(true);

            item.prepare();

            // Receives the already incremented position, one more than the item's array index.
            boolean complete = processItem(item, position);
            if (complete) {

                UpdateItem currentItem = items[position - 1];
                JPanel panel = currentItem.getPanel();
                panel.setVisible(false);

                if (position < items.length) {
                    shouldCheckNext = true;
                } else {
                    controller.setLabel(getDoneTitle());
                    onComplete();
                    return;
                }
            } else
                return;
        }

    }

    /**
     * Completion callback for asynchronous items: hides the current item's panel, then either
     * resumes the loop or writes the done label and finishes.
     */
    protected void advance() {
        UpdateItem currentItem = items[position - 1];
        JPanel panel = currentItem.getPanel();
        panel.setVisible(false);
        if (position < items.length) {
            processNext();
        } else {
            controller.setLabel(getDoneTitle());
            onComplete();
        }
    }

    /**
     * Steps position back onto the current item so processNext takes it again; it needs at least
     * one item to have been taken.
     */
    final void retry() {
        position--;
        processNext();
    }
}
