package app.update;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

/**
 * Shows a wizard's pages in a window of its own, with Back, Next (Finish on the last page) and
 * Cancel driven by the page on show. The progress handler given moves between the pages.
 */
public class PageRunner extends ProgressSequence implements ProgressListener2 {

    private JDialog dialog;

    private final JLabel titleLabel = new JLabel();

    private final JLabel descriptionLabel = new JLabel();

    private final ScreenContainer container = new ScreenContainer(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10),
            ScreenContainer.DEFAULT_LAYOUT, BorderFactory.createEmptyBorder());

    private final JButton backButton = new JButton("< Back");

    private final JButton nextButton = new JButton("Next >");

    private final JButton cancelButton = new JButton("Cancel");

    public PageRunner(InstallationProgress2[] pages, ProgressHandler handler) {
        super(handler, pages);
        setListener(this);
    }

    /**
     * Builds the wizard window and shows it; the handler's complete() then enters the first page.
     */
    public void start() {
        dialog = new JDialog((Window) null, InstallerEnvironment.getInstance().getProject().getName());
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });

        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JPanel header = new JPanel();
        header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
        header.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        header.add(titleLabel);
        header.add(descriptionLabel);

        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                InstallationProgress2 page = getCurrentProgress();
                if (page.canReturn()) {
                    goBack(page);
                }
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                InstallationProgress2 page = getCurrentProgress();
                if (page.canProceed()) {
                    next(page);
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(cancelButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(new JSeparator(), BorderLayout.NORTH);
        south.add(buttons, BorderLayout.CENTER);

        JPanel north = new JPanel(new BorderLayout());
        north.add(header, BorderLayout.CENTER);
        north.add(new JSeparator(), BorderLayout.SOUTH);

        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(north, BorderLayout.NORTH);
        dialog.getContentPane().add(container.getView(), BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        dialog.setSize(new Dimension(640, 480));
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    public Window getDialog() {
        return dialog;
    }

    /**
     * Closes the window when the page on show allows the wizard to be cancelled.
     */
    private void cancel() {
        InstallationProgress2 page = getCurrentProgress();
        if (page == null || page.onCancel()) {
            dialog.dispose();
        }
    }

    public void onProgressChanged(InstallationProgress2 current, InstallationProgress2 next) {
        if (next != null) {
            titleLabel.setText(next.getTitle());
            descriptionLabel.setText(next.getDescription());
            if (next != current) {
                container.setContent(next.getComponent(), true);
            }
        }
    }

    public void updateNextButton() {
        InstallationProgress2 page = getCurrentProgress();
        nextButton.setText(isLast(page) ? "Finish" : "Next >");
        nextButton.setEnabled(!isLocked() && page.isNextEnabled());
    }

    public void updateBackButton() {
        InstallationProgress2 page = getCurrentProgress();
        backButton.setEnabled(!isLocked() && !isFirst(page) && page.isBackable());
    }

    public void updateCancelButton() {
        InstallationProgress2 page = getCurrentProgress();
        cancelButton.setEnabled(!isLocked() && !isLast(page) && page.isCancelable());
    }

    /**
     * The last page is done: the window closes.
     */
    public void onFinished() {
        dialog.dispose();
    }
}
