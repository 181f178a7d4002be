package app.update;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

/**
 * The update wizard window (GUI mode of PlatformUpdater). It stacks the pages in a StepWizard,
 * lists them on the left as buttons that scroll back to a reached page, and shows the proxy page
 * in place of the wizard when the update server cannot be reached.
 */
public class UpdateController {
    private static UpdateController instance;

    private final JDialog dialog;

    private final StepWizard wizard;

    private final ProxySettingPanel proxyPanel;

    private final StepWizard proxyWizard;

    private final JPanel cards;

    private final JPanel navigationPanel;

    private final Page[] pages;

    private final JButton[] navigationButtons;

    /** The wizard shown again when the proxy page is confirmed. */
    private StepWizard returnWizard;

    public static void start(PlatformUpdater updater) {
        // the pages work on the install directory's products, as the other update modes do
        String dir = updater.getOptions().getDirectory();
        if (dir == null || dir.length() == 0) {
            dir = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
        }
        ProductGroup.setInstallDirOverride(dir);
        InstallerEnvironment.getInstance().setProject(new ProductUpdateInstaller(updater.getOptions()));
        instance = new UpdateController(updater);
        instance.dialog.setVisible(true);
        instance.wizard.advanceLater();
    }

    public static UpdateController getInstance() {
        return instance;
    }

    private UpdateController(PlatformUpdater updater) {
        UpdateOptions options = updater.getOptions();
        if (options.isPatch()) {
            pages = new Page[] { new UpdatePage(this), new CheckPatchStep(this), new DownloadPatchPage(this),
                    new ApplyPatchStep(this), new CompletionPage(this) };
        } else {
            pages = new Page[] { new UpdateSourcePanel(this), new OptionalUpdateStep(this), new UpdateDialog(this),
                    new UpdateStep(this), new CompletionPage(this) };
        }
        wizard = new StepWizard(pages, this);
        proxyPanel = new ProxySettingPanel(this);
        proxyWizard = new StepWizard(new Page[] { proxyPanel }, this);

        navigationPanel = new JPanel(new GridLayout(0, 1, 0, 4));
        navigationPanel.setBorder(BorderFactory.createEmptyBorder(30, 15, 30, 15));
        navigationButtons = new JButton[pages.length];
        for (int i = 0; i < pages.length; i++) {
            JButton button = new JButton(pages[i].getTitle());
            button.setHorizontalAlignment(JButton.LEFT);
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
            button.addActionListener(new NavigationListener(wizard, pages[i]));
            navigationButtons[i] = button;
            navigationPanel.add(pages[i].decorate(button));
        }
        JPanel navigationHolder = new JPanel(new BorderLayout());
        navigationHolder.add(navigationPanel, BorderLayout.NORTH);

        cards = new JPanel(new CardLayout());
        cards.add(wizard.createScrollPane(), "wizard");
        cards.add(proxyWizard.createScrollPane(), "proxy");

        dialog = new JDialog();
        dialog.setTitle(options.getTitle());
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(navigationHolder, BorderLayout.WEST);
        dialog.getContentPane().add(cards, BorderLayout.CENTER);
        dialog.setSize(new Dimension(800, 600));
        dialog.setLocationRelativeTo(null);
        refreshButtons();
        updateNavigation();
    }

    public JDialog getDialog() {
        return dialog;
    }

    /** Called by the wizard when a page is added, before it is activated. */
    public void onStepShown(Page step) {
        refreshButtons();
        updateNavigation();
        step.onBegin();
    }

    /** Moves the update wizard on to its next page. */
    public void goNext() {
        wizard.advance();
    }

    /**
     * Goes back to the first page (the update source), dropping the pages after it, so the next
     * advance starts the check again.
     */
    public void configureSource() {
        ((CardLayout) cards.getLayout()).show(cards, "wizard");
        wizard.reset();
        wizard.advance();
    }

    /**
     * Shows the proxy page in place of the wizard: for proxy settings only, for the update server
     * that cannot be reached (source null), or for the internal server typed into source.
     */
    public void navigateWithUrl(StepWizard from, boolean useProxy, JTextComponent source) {
        returnWizard = from;
        proxyPanel.showConnectionFailure(useProxy, source);
        ((CardLayout) cards.getLayout()).show(cards, "proxy");
        if (proxyWizard.getCurrentStep() == null) {
            proxyWizard.advance();
        } else {
            proxyPanel.activate();
        }
    }

    /** The proxy page is confirmed: its settings are saved and the wizard is shown again. */
    public void proceed() {
        proxyPanel.resetProgress();
        ((CardLayout) cards.getLayout()).show(cards, "wizard");
        if (returnWizard != null && returnWizard.getCurrentStep() != null) {
            returnWizard.showStep(returnWizard.getCurrentStep());
        }
    }

    public void hideButtons() {
        navigationPanel.setVisible(false);
    }

    public void showButtons() {
        navigationPanel.setVisible(true);
        refreshButtons();
    }

    public void enableButtons() {
        for (int i = 0; i < navigationButtons.length; i++) {
            navigationButtons[i].setEnabled(true);
        }
    }

    public void disableButtons() {
        for (int i = 0; i < navigationButtons.length; i++) {
            navigationButtons[i].setEnabled(false);
        }
    }

    /** Only the pages the wizard has reached can be scrolled back to. */
    public void refreshButtons() {
        for (int i = 0; i < navigationButtons.length; i++) {
            navigationButtons[i].setEnabled(wizard.getCurrentStep() != null && pages[i].isFinishable());
        }
    }

    /** Colours each page's entry as the page asks, the current page's in bold. */
    public void updateNavigation() {
        Page current = wizard.getCurrentStep();
        for (int i = 0; i < navigationButtons.length; i++) {
            JComponent button = navigationButtons[i];
            pages[i].applyForeground(button);
            button.setFont(button.getFont().deriveFont(pages[i] == current ? Font.BOLD : Font.PLAIN));
        }
    }

    /** Scrolls the wizard to a page when its navigation entry is clicked. */
    static class NavigationListener implements ActionListener {
        final StepWizard wizard;

        final Page page;

        NavigationListener(StepWizard wizard, Page page) {
            this.wizard = wizard;
            this.page = page;
        }

        public void actionPerformed(ActionEvent e) {
            wizard.showStep(page);
        }
    }
}
