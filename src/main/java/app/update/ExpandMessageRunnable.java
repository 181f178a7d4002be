package app.update;

import javax.swing.JScrollBar;

/** After the message pane has opened and been laid out, scrolls it to the newest text. */
class ExpandMessageRunnable implements Runnable {
    final ProgressDialog dialog;

    ExpandMessageRunnable(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.messageScroll.revalidate();
        JScrollBar scrollBar = dialog.messageScroll.getVerticalScrollBar();
        scrollBar.setValue(scrollBar.getMaximum());
    }
}
