/*
 * Wizard page that lists package files with their size and status and drives the check, download
 * and copy tasks. activate cancels any earlier tasks, clears the list and starts either a
 * CheckChangesTask or a ChangeCheckTask, depending on the check-only option. Those tasks add rows
 * through addEntry, which for modified files waits on lock until a row listener, startUpdate or
 * activate calls notifyAll. applyChanges then sends the rows left in entries either to a copy from
 * a custom source or to a download. entries, lock and activeProgress are the state shared with the
 * listener and task classes.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class UpdateDialog implements Page {

    /**
     * Disables the component and then each child, depth first, so nested buttons in a row's prompt
     * are disabled too.
     */
    private void disableRecursively(Component component) {
        component.setEnabled(false);
        if (component instanceof Container) {
            Container c = (Container) component;
            Component[] components = c.getComponents();
            int l = components == null ? 0 : components.length;
            for (int i = 0; i < l; i++) {
                Component component1 = components[i];
                disableRecursively(component1);
            }
        }
    }

    /**
     * true, from the Cancel button, also disables every row; false, from a failed copy, leaves
     * rows enabled. Both paths stop the current progress panel and wake any addEntry wait.
     */
    void startUpdate(boolean flag) {
        // activeProgress is set only once applyChanges runs with rows; before that the main
        // progress panel is the one running.
        if (activeProgress != null)
            activeProgress.stop();
        else
            progressPanel.stop();
        if (flag) {
            Component components[] = listPanel.getComponents();
            int l = components == null ? 0 : components.length;
            for (int i = 0; i < l; i++) {
                Component component = components[i];
                disableRecursively(component);
            }

        }
        try {
            synchronized (lock) {
                // Without this wake-up, a task blocked on a modified-file prompt would never
                // return after the buttons change.
                lock.notifyAll();
            }
        } catch (Exception e) {
            Log.warn(e);
        }
        cancelButton.setEnabled(false);
        configureButton.setVisible(true);
        closeButton.setVisible(true);
        configureButton.requestFocus();
    }

    private StepWizard handler;

    public void setWizard(StepWizard stepwizard) {
        handler = stepwizard;
    }

    public StepWizard getWizard() {
        return handler;
    }

    private ChangeCheckTask updateTask;
    private CheckChangesTask checkTask;
    private QueueRunnerTask installTask;
    private QueueRunnerTask copyTask;
    private final String title;
    final JComponent rootPanel;
    final UpdateController source;
    private final JButton cancelButton;
    private final JButton closeButton;
    private final JButton configureButton;
    private final ProgressPanel progressPanel;
    private final JScrollPane scrollPane;
    private final JPanel listPanel;
    /**
     * Rows created by addEntry, in order; Ignore update and Keep remove rows, and applyChanges
     * copies what is left.
     */
    final Collection entries = new ArrayList();
    /**
     * Monitor that addEntry waits on; each listener, startUpdate and activate call notifyAll on
     * it.
     */
    final Object lock = new Object();
    /**
     * Progress panel for per-file copies; activate resets it to null and applyChanges sets it when
     * there are rows.
     */
    ProgressPanel activeProgress;


    public String getTitle() {
        return title;
    }

    public UpdateDialog(UpdateController controller) {
        this(controller, "Download updates");
    }

    public UpdateDialog(UpdateController controller, String title) {
        this.source = controller;
        this.title = title;
        JComponent aLabel = UiHelper.createTitle(title);
        aLabel.setFont(aLabel.getFont().deriveFont(20F));

        final ProgressPanel progressPanel = new ProgressPanel();
        progressPanel.setCancelable(false);
        JButton cancel = new JButton("Cancel");
        JButton close = new JButton("Close");
        Component gap = Box.createGlue();
        JButton sourceButton = new JButton("Configure update source");
        final JPanel panel = new RowListPanel();
        panel.setOpaque(false);
        JScrollPane scroller = new JScrollPane(panel);
        scroller.getViewport().setOpaque(false);
        JLabel fLabel = new JLabel("File", SwingConstants.CENTER);
        JLabel pathLabel = new JLabel("Size", SwingConstants.CENTER);
        JLabel statusLabel = new JLabel("Progress", SwingConstants.CENTER);
        JPanel headerPanel = new JPanel();
        // The column layout for the list is built from the three header labels.
        RowLayout rowlayout = new RowLayout(fLabel, pathLabel, statusLabel);
        panel.setLayout(rowlayout);

        headerPanel.setLayout(null);
        headerPanel.add(fLabel);
        headerPanel.add(pathLabel);
        headerPanel.add(statusLabel);
        scroller.setColumnHeaderView(headerPanel);

        Border tableBorder = UIManager.getBorder("TableHeader.cellBorder");

        if (tableBorder != null) {
            fLabel.setBorder(tableBorder);
            pathLabel.setBorder(tableBorder);
            statusLabel.setBorder(tableBorder);
        }
        // The header takes its height from one label.
        headerPanel.setPreferredSize(fLabel.getPreferredSize());

        JPanel result = new JPanel();
        result.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
        result.setOpaque(false);
        GridBagLayout gridbag = new GridBagLayout();
        result.setLayout(gridbag);

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.WEST;
        // REMAINDER puts the title, the scroller and the progress panel each on a full row of
        // their own.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(aLabel, gbc);

        gbc.insets.top = 14;

        // The extra left inset indents the progress panel and the list under the title.
        gbc.insets.left += 28;

        gridbag.setConstraints(progressPanel.getPanel(), gbc);

        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        // Only the scroller has weighty 1, so it takes all spare vertical space.
        gridbag.setConstraints(scroller, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.weighty = 0;

        gbc.gridwidth = 1;

        // The glue keeps weightx 1, pushing Cancel and Close to the right edge of the bottom row.
        gridbag.setConstraints(gap, gbc);
        gbc.weightx = 0;

        gbc.insets.left = 5;
        gbc.anchor = GridBagConstraints.SOUTHEAST;

        gridbag.setConstraints(cancel, gbc);

        gridbag.setConstraints(close, gbc);
        gbc.insets.left = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;

        // The source button has no left inset; added before the glue, it sits at the bottom left.
        gridbag.setConstraints(sourceButton, gbc);

        result.add(aLabel);

        // Rows follow the order of add, so the list sits above the progress panel despite the
        // order in which constraints were set.
        result.add(scroller);

        result.add(progressPanel.getPanel());

        result.add(sourceButton);

        result.add(gap);

        result.add(cancel);
        result.add(close);

        rootPanel = result;
        this.progressPanel = progressPanel;
        scrollPane = scroller;
        listPanel = panel;
        cancelButton = cancel;
        closeButton = close;
        configureButton = sourceButton;
        // Cancel runs startUpdate(true), Close exits the JVM, and the source button opens the
        // controller's source configuration.
        cancel.addActionListener(new StartUpdateListener(this));
        close.addActionListener(new ExitListener(this));
        sourceButton.addActionListener(new ConfigureSourceListener(this));
    }

    /**
     * The page is finishable once the wizard has reached it. For example, at index 2 it is
     * finishable when the current index is 2 or more; with no current step, only the first page
     * is.
     */
    public boolean isFinishable() {
        int i = getWizard().indexOf(this);
        if (getWizard().getCurrentStep() == null) {
            return i == 0;
        }
        return getWizard().getCurrentIndex() >= i;
    }

    /**
     * Restores the running layout: Cancel enabled, Close and Configure hidden, and no per-file
     * panel.
     */
    public void activate() {
        cancelButton.setEnabled(true);
        configureButton.setVisible(false);
        closeButton.setVisible(false);
        activeProgress = null;
        try {
            // Cancel requests go out to all four earlier tasks, and notifyAll frees any thread
            // still waiting in addEntry, before the list is rebuilt.
            synchronized (lock) {
				if (updateTask != null) {
					updateTask.requestCancel();
				}
				if (checkTask != null) {
					checkTask.requestCancel();
				}
				if (installTask != null) {
					installTask.requestCancel();
				}
				if (copyTask != null) {
					copyTask.requestCancel();
				}
				lock.notifyAll();
			}
        } catch (Exception e) {
            Log.warn(e);
        }
        PlatformUpdater state = InstallerEnvironment.getInstance().getWizardState();
        UpdateOptions options = state.getOptions();
        // Both branches clear the panel, the layout's rows and entries before starting, so rows do
        // not pile up across activations.
        if (options.isCheckOnly()) {
            CheckChangesTask task = new CheckChangesTask(this);
            checkTask = task;
            listPanel.removeAll();
            ((RowLayout) listPanel.getLayout()).clear();
            entries.clear();
            progressPanel.startAction(task, false);
        } else {
            ChangeCheckTask task = new ChangeCheckTask(this);
            updateTask = task;
            listPanel.removeAll();
            ((RowLayout) listPanel.getLayout()).clear();
            entries.clear();
            progressPanel.startAction(task, false);
        }
    }

    /**
     * Fills the bar to its maximum when that is positive, ignores any error, and then disables
     * Cancel.
     */
    public void resetProgress() {
        try {
            if ((progressPanel != null) && (progressPanel.getProgressBar().getMaximum() > 0))
                progressPanel.getProgressBar().setValue(progressPanel.getProgressBar().getMaximum());
        } catch (Exception e) {

        }
        cancelButton.setEnabled(false);
    }

    public void onBegin() {
    }

    public JComponent getPanel() {
        return rootPanel;
    }

    public JComponent getBottomComponent() {
        return null;
    }

    public boolean isAdvanceable() {
        return true;
    }

    /**
     * Adds one row: name, formatted size, a message label and an outer panel for prompts. State 1
     * and 9 show Pending; 2 is a modified file with Overwrite and Ignore update; 3 is a delete; 4
     * is a modified file with Delete and Keep. For states 2 and 4 the calling thread waits on lock
     * until the row's choice, startUpdate or activate wakes it. The entries parameter shadows the
     * field and is only passed to the Ignore and Keep listeners.
     */
    final UpdateItem addEntry(PackageFile entry, int state, boolean isShow, Collection entries) {
        JLabel nameLabel = new JLabel(entry.getPath());
        JLabel statusLabel = new JLabel(formatSize(entry.getSize()), SwingConstants.RIGHT);
        JLabel message = new JLabel();
        message.setForeground(UIManager.getColor("Label.disabledForeground"));
        Border border = BorderFactory.createEmptyBorder(0, 3, 0, 0);

        if (nameLabel.getBorder() != null)
            nameLabel.setBorder(BorderFactory.createCompoundBorder(border, nameLabel.getBorder()));
        else
            nameLabel.setBorder(border);

        if (message.getBorder() != null)
            message.setBorder(BorderFactory.createCompoundBorder(border, message.getBorder()));
        else
            message.setBorder(border);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setVisible(false);
        panel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        UpdateItem item = new UpdateItem(entry, state, nameLabel, statusLabel, message, panel);
        // The row joins the field's list before any wait, so a listener can remove it.
        this.entries.add(item);

        nameLabel.setOpaque(true);
        statusLabel.setOpaque(true);
        message.setOpaque(true);
        panel.setOpaque(true);

        nameLabel.setBackground(Color.white);
        statusLabel.setBackground(Color.white);
        message.setBackground(Color.white);
        panel.setBackground(Color.white);

        Font font = UIManager.getFont("TextField.foreground");
        nameLabel.setFont(font);
        statusLabel.setFont(font);
        statusLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        // Modified files always get a visible row so the user can decide
        if (!isShow && (state == 2 || state == 4))
            isShow = true;

        if (!isShow) {
            nameLabel.setVisible(false);
            statusLabel.setVisible(false);
            message.setVisible(false);
            panel.setVisible(false);
        }
        listPanel.add(nameLabel);
        listPanel.add(statusLabel);
        listPanel.add(message);
        listPanel.add(panel);
        RowLayout rowlayout = (RowLayout) listPanel.getLayout();
        rowlayout.addRow(item);
        // Lays out at once so the new row shows before any wait below.
        listPanel.doLayout();
        if (state == 2) {
            nameLabel.setForeground(Color.blue);
            message.setText("Modified");
            message.setForeground(Color.red);
            JButton overwrite = new JButton("Overwrite");
            JButton ignore = new JButton("Ignore update");
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            buttonPanel.setOpaque(false);
            buttonPanel.add(overwrite);
            buttonPanel.add(ignore);
            String message2 = entry.getName() + " is modified. If you select [Overwrite], your modification will be gone. " +
                    "If you select [Ignore update], your modification will be kept but the installation may have problem. " +
                    "We recommend you select [Overwrite]. If you have any questions, please contact us at " +
                    "support@vendor.example";
            JPanel messagePanel = DialogHelper.createMessagePanel(buttonPanel, message2, 2);
            panel.add(messagePanel);
            panel.setVisible(true);
            overwrite.addActionListener(new OverwriteListener(this, panel, messagePanel, message));
            // item is passed so the listener can take this exact row out of the dialog's entries.
            ignore.addActionListener(new IgnoreUpdateListener(this, entries, entry, panel, messagePanel, message, item));
            item.show();

            // Block until the user picks one of the buttons
            try {
				// Any notifyAll on lock ends this wait, including ones meant for other rows or
				// sent by startUpdate or activate.
				synchronized (lock) {
					lock.wait();
				}
			} catch (Exception exception1) {
				Log.warn(exception1);
			}
        } else if (state == 3) {
            nameLabel.setForeground(Color.red);
            message.setText("Delete");
            item.show();
        } else if (state == 4) {
            nameLabel.setForeground(Color.red);
            message.setText("Modified");
            message.setForeground(Color.red);
            JButton delete = new JButton("Delete");
            JButton keep = new JButton("Keep");
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            buttonPanel.setOpaque(false);
            buttonPanel.add(delete);
            buttonPanel.add(keep);
            String message2 = entry.getName() + " is modified. If you select [Delete], your modification will be deleted. " +
                    "If you select [Keep], your modification will be kept.";
            JPanel messagePanel = DialogHelper.createMessagePanel(buttonPanel, message2, -1);
            panel.add(messagePanel);
            panel.setVisible(true);
            delete.addActionListener(new DeleteListener(this, panel, messagePanel, message));
            keep.addActionListener(new KeepListener(this, entries, entry, panel, messagePanel, message, item));
            item.show();

            // Block until the user picks one of the buttons
            try {
				synchronized (lock) {
					lock.wait();
				}
			} catch (Exception exception1) {
				Log.warn(exception1);
			}
        } else if (state == 1) {
            message.setText("Pending");
            item.show();
        } else if (state == 9) {
            message.setText("Pending");
            item.show();
        }
        return item;
    }

    /**
     * Picks a unit by size. For example, 500 gives 500/1024 ≈ 0.49, shown as 0.5 KB; 2048 gives
     * integer 2 KB; 5,000,000 gives 5000000/1024 = 4882, which is above 1024, so 4.8 MB. MB starts
     * only when l/1024 exceeds 1024, so 1,048,576 bytes shows as 1024 KB.
     */
    private String formatSize(long l) {
        NumberFormat df = new DecimalFormat("#.#");
        String size = null;
        long order = 1024;
        if (l / order > order) {
            double s = ((float) l / order) / order;
            size = df.format(s) + " MB";
        } else if (l > order) {
            // Integer division drops the fraction, so 1536 bytes shows as 1 KB.
            size = l / order + " KB";
        } else {
            double s = ((float) l / order);
            size = df.format(s) + " KB";
        }
        return size;
    }

    /**
     * Works from a snapshot of entries, so later list changes do not affect the run.
     */
    final void applyChanges() {
        int count = entries.size();
        UpdateItem items[] = new UpdateItem[count];
        entries.toArray(items);
        if (count > 0) {
            ProgressPanel progress = new ProgressPanel();
            progress.setCancelable(false);
            activeProgress = progress;
            UpdateServer server = InstallerEnvironment.getInstance().getWizardState().getServer();
            // For a custom source, each update's source file becomes the server URL's path joined
            // with the entry path. For example, /mirror and lib/a.jar give /mirror/lib/a.jar. The
            // files are then copied instead of downloaded.
            if (server.isCustomSource()) {
                String sourcePath = server.getUrl().getPath();
                for (int i = 0; i < count; i++) {
                    UpdateItem updateitem = items[i];
                    updateitem.show();
                    if (updateitem.isUpdate()) {
                        File file = new File(sourcePath, updateitem.getEntry().getPath());
                        updateitem.setSourceFile(file);
                    }
                }

                startCopyFiles(items);
            } else {
                startInstall(items);
            }
        } else {
            // With no rows, the copy task still runs with an empty array, so completion and the
            // wizard advance happen as usual; activeProgress is left unchanged.
            startCopyFiles(items);
        }
    }

    /**
     * The download is wrapped in a queue runner on the main progress panel, and Cancel stays
     * enabled.
     */
    private void startInstall(UpdateItem[] items) {
        DownloadTask task = new DownloadTask(this, items);
        installTask = new QueueRunnerTask(this, task);
        progressPanel.startAction(installTask, false);
    }

    void startCopyFiles(UpdateItem[] items) {
        // Cancel is disabled before copying starts.
        cancelButton.setEnabled(false);
        CopyFilesTask copy = new CopyFilesTask(this, items);
        copyTask = new QueueRunnerTask(this, copy);
        progressPanel.startAction(copyTask, false);
    }

	/**
	 * Returns the same grey for every component.
	 */
	public Color foregroundFor(JComponent component) {
        return new Color(160, 160, 160);
    }

	public void applyForeground(JComponent component) {
        component.setForeground(foregroundFor(component));
    }

	/**
	 * Returns the component unchanged.
	 */
	public JComponent decorate(JComponent component) {
        return component;
    }
}
