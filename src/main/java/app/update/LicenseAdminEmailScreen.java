package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Wizard page of the Floating License Server configuration for the administrator's and the
 * server's e-mail addresses and the mail server (host, port, user, password) that the server
 * sends its mail through. Next hands them to the FloatingLicenseServerPage project.
 */
public class LicenseAdminEmailScreen extends WizardPage {
    private final JComponent content;
    private final JTextField adminEmailField;
    private final JTextField serverEmailField;
    private final JTextField mailHostField;
    private final JTextField mailPortField;
    private final JTextField mailUserField;
    private final JPasswordField passwordField;
    private boolean initialized = false;

    public LicenseAdminEmailScreen() {
        this.adminEmailField = new SimpleTextField();
        this.serverEmailField = new SimpleTextField();
        this.mailHostField = new SimpleTextField();
        this.mailPortField = new SimpleTextField();
        this.mailPortField.setColumns(6);
        this.mailUserField = new SimpleTextField();
        this.passwordField = new JPasswordField();

        JPanel fieldsPanel = new JPanel(new GridBagLayout());
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        fieldsPanel.setOpaque(false);
        addRow(fieldsPanel, "Administrator E-mail: ", this.adminEmailField);
        addRow(fieldsPanel, "Server E-mail: ", this.serverEmailField);
        addRow(fieldsPanel, "Mail Server Host: ", this.mailHostField);
        addRow(fieldsPanel, "Mail Server Port: ", this.mailPortField);
        addRow(fieldsPanel, "Mail Server User: ", this.mailUserField);
        addRow(fieldsPanel, "Mail Server Password: ", this.passwordField);

        JTextArea promptLabel = UiHelper.createTextArea("Enter the e-mail addresses and the mail server that the Floating License Server sends its notices through: ");
        JComponent contentSection = new JPanel(new BorderLayout());
        contentSection.setOpaque(false);
        contentSection.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        contentSection.add(promptLabel, BorderLayout.NORTH);
        contentSection.add(fieldsPanel, BorderLayout.CENTER);

        JPanel innerPanel = new JPanel(new BorderLayout());
        innerPanel.setOpaque(false);
        innerPanel.add(UiHelper.createTitle("Administrator E-mail"), BorderLayout.NORTH);
        innerPanel.add(contentSection, BorderLayout.CENTER);
        this.content = innerPanel;
    }

    private static void addRow(JPanel panel, String label, JTextField field) {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets.bottom = 5;
        JLabel jLabel = new JLabel(label);
        panel.add(jLabel, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0d;
        c.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(field, c);
    }

    @Override
    public Component getComponent() {
        return this.content;
    }

    public String getTitle() {
        return "Administrator E-mail";
    }

    public String getDescription() {
        return "Set the e-mail addresses and the mail server of the Floating License Server.";
    }

    /**
     * On the first show the fields take the project's current settings (those loaded from an
     * earlier configuration, if any).
     */
    @Override
    public void start() {
        if (!this.initialized) {
            this.initialized = true;
            FloatingLicenseServerPage project = (FloatingLicenseServerPage) InstallerEnvironment.getInstance().getProject();
            this.adminEmailField.setText(project.getAdminEmail());
            this.serverEmailField.setText(project.getServerEmail());
            this.mailHostField.setText(project.getMailServerHost());
            this.mailPortField.setText(project.getMailServerPort());
            this.mailUserField.setText(project.getMailServerUser());
            this.passwordField.setText(project.getPassword());
        }
        this.adminEmailField.requestFocus();
    }

    @Override
    public boolean canProceed() {
        FloatingLicenseServerPage project = (FloatingLicenseServerPage) InstallerEnvironment.getInstance().getProject();
        project.storeSettings(this.adminEmailField.getText(), this.serverEmailField.getText(), this.mailHostField.getText(),
                this.mailPortField.getText(), this.mailUserField.getText(), new String(this.passwordField.getPassword()));
        return super.canProceed();
    }
}
