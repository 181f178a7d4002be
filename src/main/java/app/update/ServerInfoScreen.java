package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Last page of the Floating License Server configuration before the closing message: it shows
 * the settings gathered by the earlier pages, and Next writes them and copies the license key
 * into the server's bin directory (the project's execute).
 */
public class ServerInfoScreen extends WizardPage {
    private final JComponent content;
    private final JTextArea infoArea;

    public ServerInfoScreen() {
        this.infoArea = UiHelper.createTextArea();
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(UiHelper.createTitle("Server Information"), BorderLayout.NORTH);
        this.infoArea.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        panel.add(this.infoArea, BorderLayout.CENTER);
        this.content = panel;
    }

    @Override
    public Component getComponent() {
        return this.content;
    }

    public String getTitle() {
        return "Server Information";
    }

    public String getDescription() {
        return "Confirm the settings of the Floating License Server.";
    }

    @Override
    public void start() {
        FloatingLicenseServerPage project = (FloatingLicenseServerPage) InstallerEnvironment.getInstance().getProject();
        StringBuffer text = new StringBuffer();
        text.append("Port: ").append(project.getPort()).append('\n');
        Product2[] steps = project.getSteps();
        for (int i = 0; i < steps.length; i++) {
            File keyFile = steps[i].getInstallerHandler().getLicenseFile();
            if (keyFile != null) {
                text.append("License Key: ").append(keyFile.getAbsolutePath()).append('\n');
            }
        }
        text.append("Administrator E-mail: ").append(valueOf(project.getAdminEmail())).append('\n');
        text.append("Server E-mail: ").append(valueOf(project.getServerEmail())).append('\n');
        text.append("Mail Server: ").append(valueOf(project.getMailServerHost()));
        if (project.getMailServerPort() != null && project.getMailServerPort().length() > 0) {
            text.append(':').append(project.getMailServerPort());
        }
        text.append('\n');
        text.append("Mail Server User: ").append(valueOf(project.getMailServerUser())).append('\n');
        text.append('\n').append("Click \"Next\" to apply these settings.");
        this.infoArea.setText(text.toString());
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    @Override
    public boolean canProceed() {
        ((FloatingLicenseServerPage) InstallerEnvironment.getInstance().getProject()).execute();
        return super.canProceed();
    }
}
