package app.update;

import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One row of the UpdateDialog file list: a file to update or to delete, its three cells (name,
 * size, progress) and the panel below them for questions, progress and retry.
 */
class UpdateItem {
    private final PackageFile entry;

    /** 1 or 9 pending, 2 modified file to update, 3 delete, 4 modified file to delete. */
    private final int state;

    final JLabel nameLabel;

    final JLabel sizeLabel;

    final JLabel statusLabel;

    final JPanel panel;

    /** The file the update is copied from: the custom source's copy or the verified download. */
    private File sourceFile;

    /** A download that failed its check, deleted when the attempt is cancelled. */
    private File failedFile;

    private JPanel retryPanel;

    /** The download step this item was on when its download was cancelled. */
    private ObservableState task;

    UpdateItem(PackageFile entry, int state, JLabel nameLabel, JLabel sizeLabel, JLabel statusLabel, JPanel panel) {
        this.entry = entry;
        this.state = state;
        this.nameLabel = nameLabel;
        this.sizeLabel = sizeLabel;
        this.statusLabel = statusLabel;
        this.panel = panel;
    }

    /** Makes the row's cells visible. */
    public void show() {
        nameLabel.setVisible(true);
        sizeLabel.setVisible(true);
        statusLabel.setVisible(true);
        if (panel.getParent() != null) {
            panel.getParent().validate();
        }
    }

    /** True for a file to update, false for one to delete. */
    public boolean isUpdate() {
        return state != 3 && state != 4;
    }

    /** True once the file the update is copied from is known. */
    public boolean isApplied() {
        return sourceFile != null;
    }

    /** True for a file that still has to be downloaded. */
    public boolean isSelected() {
        return isUpdate() && !isApplied();
    }

    public PackageFile getEntry() {
        return entry;
    }

    public JPanel getPanel() {
        return panel;
    }

    public JLabel getNameLabel() {
        return nameLabel;
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public File getSourceFile() {
        return sourceFile;
    }

    public void setSourceFile(File file) {
        sourceFile = file;
    }

    public void setTask(ObservableState task) {
        this.task = task;
    }

    /** Clears a retry state before the item is processed (again). */
    public void prepare() {
        if (retryPanel != null) {
            panel.remove(retryPanel);
            retryPanel = null;
        }
        statusLabel.setForeground(Color.black);
    }

    /**
     * Puts the item in its retry state: the row shows the failure and a Retry button, which runs
     * the given action.
     */
    public void startDownload(URL url, File file, RetryAction retry) {
        failedFile = file;
        statusLabel.setText("Failed");
        statusLabel.setForeground(Color.red);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.setOpaque(false);
        buttons.add(new JLabel(url == null ? "Cannot download " + entry.getPath() : "Cannot download " + url));
        JButton retryButton = new JButton("Retry");
        retryButton.addActionListener(retry);
        buttons.add(retryButton);
        if (retryPanel != null) {
            panel.remove(retryPanel);
        }
        retryPanel = buttons;
        panel.add(buttons, java.awt.BorderLayout.SOUTH);
        panel.setVisible(true);
        panel.revalidate();
    }

    /**
     * Ends the item's current attempt: a download step still running is asked to stop (through
     * requestCancel, see DownloadProgress), a failed download is deleted and the retry state cleared.
     */
    public void cancel() {
        if (task != null) {
            task.requestCancel();
            task = null;
        }
        if (failedFile != null) {
            failedFile.delete();
            failedFile = null;
        }
        prepare();
    }
}
