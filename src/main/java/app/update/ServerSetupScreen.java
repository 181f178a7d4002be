package app.update;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * First page of the Floating License Server configuration: it names the server installation being
 * configured and loads that installation's current settings into the project, so the following
 * pages start from them.
 */
public class ServerSetupScreen extends WizardPage {
    private final JComponent content;
    private final JTextArea messageArea;
    private boolean loaded = false;

    public ServerSetupScreen() {
        this.messageArea = UiHelper.createTextArea();
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(UiHelper.createTitle("Floating License Server"), BorderLayout.NORTH);
        this.messageArea.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        panel.add(this.messageArea, BorderLayout.CENTER);
        this.content = panel;
    }

    @Override
    public Component getComponent() {
        return this.content;
    }

    public String getTitle() {
        return "Floating License Server Setup";
    }

    public String getDescription() {
        return "Configure the Floating License Server.";
    }

    public boolean isBackable() {
        return false;
    }

    /**
     * The settings are loaded once, on the first show.
     */
    @Override
    public void start() {
        FloatingLicenseServerPage project = (FloatingLicenseServerPage) InstallerEnvironment.getInstance().getProject();
        if (!this.loaded) {
            this.loaded = true;
            project.loadSettings();
        }
        String directory;
        try {
            directory = InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath();
        } catch (Exception e) {
            directory = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
        }
        this.messageArea.setText("This wizard configures the Floating License Server installed in \"" + directory
                + "\": its port, its license key and the e-mail settings. Click \"Next\" to continue.");
    }
}
