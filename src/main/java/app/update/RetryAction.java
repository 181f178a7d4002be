/*
 * Retry button action: calls the item's cancel, then has the queue step back one position and
 * process that item again.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RetryAction implements ActionListener {
    private UpdateItem item;
    final AbstractDownloadQueue owner;

    public RetryAction(AbstractDownloadQueue owner, UpdateItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {
        item.cancel();
        owner.retry();
    }

}
