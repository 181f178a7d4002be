/*
 * Swing panel that mirrors a ProgressTask: the listener registered on the task forwards its events
 * to the on... methods, which update the bar, status label and message pane, while the static show
 * methods hand the task and a runner to a DialogPresenter. The presenter builds the dialog in full
 * mode (status, bar, close-when-done box, cancel button and a toggle for the message pane) or
 * compact mode (status and bar only). When the window opens, begin sizes the dialog and starts the
 * runner; finishing or aborting the task closes the dialog, or in full mode may turn the cancel
 * button into a close button.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/** Dialog for showing progress. */
public class ProgressDialog extends BaseDialog {
    /**
     * Shared by all dialogs: the last state of the close-when-done box, saved on finish and on
     * cancel clicks and used to preset the box in each new full layout.
     */
    public static boolean closeWhenDone = false;

    /**
     * Every static show method goes through this presenter; setPresenter replaces it and ignores
     * null.
     */
    private static DialogPresenter presenter = new DefaultDialogPresenter();

    private static final long DELAY_MS = 5000;

    ProgressTask task;

    private JPanel progressPanel = new JPanel();

    private JButton cancelButton = new JButton();

    private JPanel buttonPanel = new JPanel();

    private JProgressBar progressBar = new JProgressBar();

    private JLabel progressLabel = new JLabel();

    private JTextArea messageArea = new JTextArea();

    JScrollPane messageScroll = new JScrollPane();

    private JPanel messagePanel = new JPanel();

    private ImageIcon downIcon = IconLoader.getInstance().loadIcon("icons/toolbar/Down.png");

    private ImageIcon upIcon = IconLoader.getInstance().loadIcon("icons/toolbar/Up.png");

    IconToggleButton toggleButton = new IconToggleButton(downIcon);

    JCheckBox closeCheckBox = new JCheckBox();

    /**
     * Row 2 of the dialog grid, below the button panel, filling both directions; used only when
     * the message pane is added by expandMessagePane.
     */
    private GridBagConstraints messageConstraints = new GridBagConstraints(0, 2, 1, 1, 0.10000000000000001D,
            0.10000000000000001D, 10, 1, new Insets(0, 0, 0, 0), 0, 0);

    /**
     * Set for mode 1; makes onFinished close the dialog regardless of the checkbox.
     */
    private boolean compactMode = false;

    /**
     * True while the user has scrolled the message pane away from its bottom, which stops
     * auto-scrolling when text is appended.
     */
    private boolean userScrolled = false;

    private int lastCount;

    /**
     * Extra height added to savedHeight while the message pane is shown.
     */
    private int messageHeight = 135;

    /**
     * Only the width is used, to fix the dialog width in begin and when toggling the message pane.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(400, 330);

    private static final Dimension COMPACT_SIZE = new Dimension(400, 195);

    /**
     * Packed height recorded by begin; the base height for both toggle states.
     */
    private int savedHeight;

    private CompoundBorder messageBorder;

    private TitledBorder titledBorder;

    private Border emptyBorder;

    /**
     * Attached to the task in the task constructor and detached in cleanUp.
     */
    private ProgressListener taskListener = new DialogProgressListener(this);

    private TaskRunner runner;

    /**
     * Set when the task finishes without auto-close; it turns the cancel button's action into
     * closing the dialog.
     */
    private boolean completed = false;

    public static void setPresenter(DialogPresenter inPresenter) {
        if (inPresenter != null) {
            presenter = inPresenter;
        }
    }

    @Override
    protected boolean allowsAutoClose() {
        return false;
    }

    /**
     * Default constructor.
     */
    public ProgressDialog() {
        if (progressBar.getFont() == null) {
            progressBar.setFont(UIManager.getFont("ProgressBar.font"));
        }
        // Builds the full layout with no task or runner; layout exceptions are printed rather than
        // thrown.
        try {
            buildLayout();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    protected void cleanUp() {
        // Unhooking the listener stops later task events from reaching this dialog, and the task
        // reference is dropped.
        if (task != null) {
            task.setListener((ProgressListener) null);
            task = null;
        }
        super.cleanUp();
    }

    public ProgressDialog(ProgressTask inTask, int inMode, TaskRunner inRunner) {
        if (progressBar.getFont() == null) {
            progressBar.setFont(UIManager.getFont("ProgressBar.font"));
        }
        progressBar.setFont(UIManager.getFont("ProgressBar.font"));
        runner = inRunner;
        // The runner receives the task before any listener is hooked; it is only started later,
        // from begin.
        inRunner.setTask(inTask);
        task = inTask;
        // From here on, task events reach this dialog through taskListener, and the task holds a
        // reference back to it.
        task.setListener(taskListener);
        task.setDialog(this);
        // mode 1 uses the compact layout without the message pane
        if (inMode == 1) {
            buildCompactLayout();
            compactMode = true;
        } else {
            buildLayout();
        }
        // Copies the task's current range, value and status, so the dialog starts in sync even if
        // the task changed before it was shown.
        refreshFromTask();
        setDefaultButton(cancelButton);
    }

    private void refreshFromTask() {
        // A maximum below the minimum means no known range: the bar animates without a percentage
        // string. Equal bounds take the else branch here.
        if (task.getMaximum() < task.getMinimum()) {
            progressBar.setIndeterminate(true);
            progressBar.setStringPainted(false);
        } else {
            progressBar.setMaximum(task.getMaximum());
            progressBar.setMinimum(task.getMinimum());
            progressBar.setValue(task.getValue());
        }
        String status = task.getStatusText();
        // An empty or null status shows the translated waiting text instead.
        if (status == null || status.length() == 0) {
            status = Localizer.getInstance().translate("Waiting...");
        }
        progressLabel.setText(status);
        onMaximumChanged(task.getCurrent());
    }

    private void expandMessagePane() {
        toggleButton.setIcon(upIcon);
        toggleButton.setToolTipText("Hide Messgae Pane");
        add(messagePanel, messageConstraints);
        // The height grows by messageHeight over the packed height, e.g. a packed 195 becomes 330;
        // the width stays 400.
        setDialogSize(new Dimension(ProgressDialog.DEFAULT_SIZE.width, savedHeight + messageHeight));
        // ExpandMessageRunnable runs later on the event thread, after this resize has been
        // requested.
        SwingUtilities.invokeLater(new ExpandMessageRunnable(this));
    }

    private void collapseMessagePane() {
        toggleButton.setIcon(downIcon);
        toggleButton.setToolTipText("Show Message Pane");
        remove(messagePanel);
        // Returns to the packed height recorded by begin.
        setDialogSize(new Dimension(ProgressDialog.DEFAULT_SIZE.width, savedHeight));
    }

    // from ProgressListener
    void onTaskChanged(ProgressTask t) {}

    // from ProgressListener
    private void onProgressUpdate(ProgressTask t) {
        onMaximumChanged(t.getCurrent());
    }

    // from ProgressListener
    void onStatusChanged(ProgressTask t) {
        // The status is read from the task field; one starting with 'W' gets a leading space, so
        // "Working" shows as " Working".
        String status = task.getStatusText();
        if (status != null && status.startsWith("W")) {
            status = " " + status;
        }
        progressLabel.setText(status);
    }

    // from ProgressListener
    void onMaximumChanged(ProgressTask t) {
        // Equal or inverted bounds make the bar indeterminate; otherwise only the maximum is
        // copied, e.g. min 0 and max 0 animates, while min 0 and max 100 sets 100 and stops the
        // animation.
        if (t.getMaximum() <= t.getMinimum()) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setMaximum(t.getMaximum());
            if (progressBar.isIndeterminate()) {
                progressBar.setIndeterminate(false);
            }
        }
    }

    // from ProgressListener
    void onMinimumChanged(ProgressTask t) {
        // Mirrors onMaximumChanged but copies only the minimum when the range is valid.
        if (t.getMaximum() <= t.getMinimum()) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setMinimum(t.getMinimum());
            if (progressBar.isIndeterminate()) {
                progressBar.setIndeterminate(false);
            }
        }
    }

    // from ProgressListener
    void onValueChanged(ProgressTask t) {
        progressBar.setValue(t.getValue());
    }

    // from ProgressListener
    void onFinished(ProgressTask t) {
        // Compact mode has no checkbox, so it always closes on finish.
        if (compactMode) {
            closeOnEventThread();
        } else {
            // The checkbox state goes into the static field, so the next dialog presets its box
            // the same way.
            closeWhenDone = closeCheckBox.isSelected();
            if (closeCheckBox.isSelected()) {
                closeOnEventThread();
            } else {
                // Without auto-close the dialog stays open; setting completed and relabelling the
                // button makes the next click close rather than cancel.
                completed = true;
                cancelButton.setText("Close");
                completed = true;
            }
        }
    }

    // from ProgressListener
    void onAborted(ProgressTask t) {
        closeOnEventThread();
    }

    final void onEnabledChanged(ProgressTask t) {
        // Cancel button enablement follows the task's cancellable flag.
        cancelButton.setEnabled(t.isCancellable());
    }

    // from ProgressListener
    private void onMessageReplaced(ProgressTask t, String message) {
        messageArea.setText(message);
    }

    // from ProgressListener
    private void onMessageAppended(ProgressTask t, String message) {
        String text = messageArea.getText() + message;
        // The scroll position is read before the text changes, so it reflects what the user was
        // looking at.
        JScrollBar scrollBar = messageScroll.getVerticalScrollBar();
        // Being within 30 units of the bottom counts as following the output: with maximum 500 and
        // visible amount 100, a value of 375 gives 505 >= 500 and keeps auto-scrolling, while 300
        // gives 430 and marks the user as scrolled up.
        if (scrollBar.getValue() + scrollBar.getVisibleAmount() + 30 >= scrollBar.getMaximum()) {
            userScrolled = false;
        } else if (!userScrolled) {
            userScrolled = true;
        }
        messageArea.setText(text);
        // Moving the caret to the end scrolls to the newest line; this is skipped while the user
        // is reading earlier output.
        if (!userScrolled) {
            messageArea.setCaretPosition(messageArea.getText().length());
        }
    }

    final void closeOnEventThread() {
        // Swing components must be touched on the event dispatch thread, so off that thread the
        // close is queued through CloseDialogRunnable.
        if (SwingUtilities.isEventDispatchThread()) {
            close();
            return;
        }
        SwingUtilities.invokeLater(new CloseDialogRunnable(this));
    }

    private void buildLayout() {
        titledBorder = BorderFactory.createTitledBorder("Message");
        emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        // Outer 10-pixel gap, a titled frame, and 5-pixel inner padding around the message pane.
        messageBorder = BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(emptyBorder, titledBorder),
                BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setLayout(new GridBagLayout());
        setMargin(0);
        buttonPanel.setLayout(new GridBagLayout());
        toggleButton.setPreferredSize(new Dimension(28, 28));
        closeCheckBox.setText("Close this dialog box when the progress completes");
        closeCheckBox.setMnemonic(70);
        closeCheckBox.setSelected(ProgressDialog.closeWhenDone);
        progressPanel.setLayout(new GridBagLayout());
        // A tiny preferred size leaves the message pane's size to the grid weights and the extra
        // height given in expandMessagePane.
        messageScroll.setPreferredSize(new Dimension(10, 10));
        messagePanel.setLayout(new BorderLayout(0, 0));
        messagePanel.setBorder(messageBorder);
        messageArea.setEditable(false);
        progressLabel.setText("Progress:");
        progressBar.setStringPainted(true);
        Dimension size = progressBar.getPreferredSize();
        // The bar's preferred height is halved and fixed as its minimum and maximum; the internal
        // vertical padding of 10 in its constraints adds height back.
        progressBar.setPreferredSize(new Dimension(size.width, size.height / 2));
        progressBar.setMinimumSize(progressBar.getPreferredSize());
        progressBar.setMaximumSize(progressBar.getPreferredSize());
        // Dialog grid rows: 0 holds the progress panel, 1 the button panel, and 2 the message
        // panel once expanded.
        add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
        add(progressPanel, new GridBagConstraints(0, 0, 1, 1, 0.10000000000000001D, 0.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
        // Within the progress panel: label in row 0, bar in row 1, checkbox in row 2.
        progressPanel.add(progressLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 17, 1, new Insets(20, 20, 10, 20), 0, 0));
        progressPanel.add(closeCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 20, 10, 20), 0, 0));
        progressPanel.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 0.10000000000000001D, 0.0D, 10, 2,
                new Insets(5, 20, 10, 20), 0, 10));
        // The cancel button sits in column 1 anchored east, the toggle in column 0 anchored west.
        buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.10000000000000001D, 0.0D, 13, 0,
                new Insets(5, 10, 5, 10), 0, 0));
        buttonPanel.add(toggleButton, new GridBagConstraints(0, 0, 1, 1, 0.10000000000000001D, 0.0D, 17, 0,
                new Insets(5, 20, 5, 10), 0, 0));
        messagePanel.add(messageScroll, "Center");
        messageScroll.getViewport().add(messageArea, null);
        cancelButton.setText("Cancel");
        cancelButton.setMnemonic(67);
        toggleButton.addActionListener(new ToggleListener(this));
        cancelButton.addActionListener(new CancelListener(this));
        closeCheckBox.setSelected(ProgressDialog.closeWhenDone);
    }

    private void buildCompactLayout() {
        setMargin(0);
        setLayout(new GridBagLayout());
        // Compact mode adds only the status label and bar; the button panel is added with no
        // buttons, and there is no checkbox or message pane.
        setBounds(new Rectangle(10, 10, 420, 330));
        progressPanel.setLayout(new GridBagLayout());
        progressLabel.setText("Progress:");
        progressBar.setStringPainted(true);
        Dimension size = progressBar.getPreferredSize();
        progressBar.setPreferredSize(new Dimension(size.width, size.height / 2));
        progressBar.setMinimumSize(progressBar.getPreferredSize());
        progressBar.setMaximumSize(progressBar.getPreferredSize());
        progressPanel.add(progressLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 17, 1, new Insets(20, 20, 10, 20), 0, 0));
        progressPanel.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 0.10000000000000001D, 0.0D, 10, 2,
                new Insets(5, 20, 10, 20), 0, 10));
        add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
        add(progressPanel, new GridBagConstraints(0, 0, 1, 1, 0.10000000000000001D, 0.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
    }

    void onToggleClicked(ActionEvent evt) {
        // The toggle's selected state after the click decides whether the pane is shown or hidden.
        if (toggleButton.isSelected()) {
            expandMessagePane();
        } else {
            collapseMessagePane();
        }
    }

    void onCancelClicked(ActionEvent evt) {
        // The checkbox choice is saved on every click, whether it cancels or closes.
        closeWhenDone = closeCheckBox.isSelected();
        // Before completion a click only requests cancellation and does nothing for a
        // non-cancellable task; the dialog then closes through onAborted if the task reports an
        // abort.
        if (!completed) {
            if (task.isCancellable()) {
                task.cancel();
            }
        } else {
            closeOnEventThread();
        }
    }

    public void begin() {
        // nothing to track: run the task directly
        if (task.getMaximum() == task.getMinimum()) {
            task.execute();
            return;
        }
        packDialog();
        // The packed height becomes the base for toggling the message pane, and the width is fixed
        // at 400.
        savedHeight = getDialogSize().height;
        setDialogSize(new Dimension(ProgressDialog.DEFAULT_SIZE.width, savedHeight));
        // With a ThreadedTaskRunner the task runs on its own RunnerThread; a DialogRunnerThread is
        // started alongside it.
        runner.start();
        new DialogRunnerThread(this).start();
    }

    public static void showDialog(Component inParent, ProgressTask inTask) {
        // Full layout (mode 0) via the presenter's showDefault, with a new thread-backed runner
        // each call.
        showDialogWithRunner(inParent, inTask, new ThreadedTaskRunner());
    }

    public static void showDialogWithRunner(Component inParent, ProgressTask inTask, TaskRunner inRunner) {
        presenter.showDefault(inParent, inTask, inRunner);
    }

    public static void showDialogInBackground(Component inParent, ProgressTask inTask) {
        // Compact layout (mode 1) via the presenter's showPinned.
        showDialogInBackgroundWithRunner(inParent, inTask, new ThreadedTaskRunner());
    }

    public static void showDialogInBackgroundWithRunner(Component inParent, ProgressTask inTask, TaskRunner inRunner) {
        presenter.showPinned(inParent, inTask, inRunner);
    }

    public static void runDemo(String[] args) throws ClassNotFoundException, InstantiationException, IllegalAccessException,
            UnsupportedLookAndFeelException {
        JFrame dlg = new JFrame("Test");
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        dlg.setBounds(100, 100, 200, 150);
        dlg.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        dlg.setVisible(true);
        DemoTask t = new DemoTask();
        // The range 0 to 100 has distinct bounds, so begin takes the threaded path instead of
        // running the task inline.
        t.setMinimum(0);
        t.setMaximum(100);
        ProgressDialog.showDialog(dlg, t);
    }
}
