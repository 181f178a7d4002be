/*
 * Wizard page that asks for the Teamwork Server's host and port. It stays on screen only in
 * project mode 3, the value InstallTypeScreen stores for Admin Only. In any other mode, start()
 * hands navigation to AdminScreenShowTask or AdminScreenCheckTask, which move the wizard past the
 * page. When the page is kept, start() preloads the port from the project and warns if a server
 * answers on the port recorded in an info file. canProceed() repeats that check, validates the
 * port and writes host and port into the project.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class AdminConfigScreen extends WizardPage {
    private final JComponent content;
    private final JTextField hostField;
    private final JTextField portField;
    /**
     * Set when start() skipped forward. The next start() clears it and moves back instead, so a
     * later return to this page is passed over backwards as well.
     */
    private boolean skipped = false;

    public AdminConfigScreen() {
        JComponent titleComponent = UiHelper.createTitle("Teamwork Server's Host and Port");
        JLabel hostLabel = new JLabel("Host: ");
        this.hostField = new SimpleTextField("127.0.0.1");
        JLabel portLabel = new JLabel("Port: ");
        this.portField = new SimpleTextField();
        this.portField.setColumns(6);
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // One constraints object is reused, and setConstraints copies its current state, so each
        // component keeps only the settings made before its own call. The labels get the 5-pixel
        // bottom inset and west anchor. The host field adds horizontal fill, a right inset and
        // weight 1, so it takes the spare width. The port field keeps those settings, ends the row
        // and drops the weight.
        gridBagConstraints.insets.bottom = 5;
        // REMAINDER ends the row after the port field.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagLayout.setConstraints(hostLabel, gridBagConstraints);
        gridBagLayout.setConstraints(portLabel, gridBagConstraints);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets.right = 5;
        gridBagConstraints.weightx = 1.0d;
        gridBagLayout.setConstraints(this.hostField, gridBagConstraints);
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 0.0d;
        gridBagLayout.setConstraints(this.portField, gridBagConstraints);
        JPanel fieldsPanel = new JPanel(gridBagLayout);
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        fieldsPanel.setOpaque(false);
        fieldsPanel.add(hostLabel);
        fieldsPanel.add(this.hostField);
        fieldsPanel.add(portLabel);
        fieldsPanel.add(this.portField);
        JLabel promptLabel = new JLabel();
        promptLabel.setText("Enter the Teamwork Server's host address and port number: ");
        JComponent contentSection = new JPanel(new BorderLayout());
        contentSection.setOpaque(false);
        contentSection.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        contentSection.add(promptLabel, "North");
        contentSection.add(fieldsPanel, "Center");
        
        JPanel innerPanel = new JPanel(new BorderLayout());
        innerPanel.setOpaque(false);
        innerPanel.add(titleComponent, "North");
        innerPanel.add(contentSection, "Center");
        
        this.content = innerPanel;
    }

    @Override
    public Component getComponent() {
        return this.content;
    }

    public String getTitle() {
        return "Administrator Configuration";
    }

    public String getDescription() {
        return "Set the Teamwork Server's host address and port number for communication.";
    }

    public boolean isApplicable() {
        return true;
    }

    @Override
    public void start() {
        // In Admin Only mode skipUnlessAdminOnly() returns false and the page is prepared;
        // otherwise navigation is already queued and nothing is filled in. The warning dialog is
        // the only effect of the check here; canProceed() checks again.
        if (!skipUnlessAdminOnly()) {
            InstallerFrame installerFrame = (InstallerFrame) InstallerEnvironment.getInstance().getProject();
            this.portField.setText(installerFrame.getPort());
            checkServerNotRunning();
        }
    }

    @Override
    public void clear() {
    }

    private boolean checkServerNotRunning() {
        // The info file is looked for under bin first, then under jetty. With neither present, or
        // with no port readable from it, the check passes.
        File infoFile = new File(new File(InstallerEnvironment.getInstance().getInstallationDirectory(), "bin"), ".vpTeamworkServerInfo");
        if (!infoFile.exists()) {
            infoFile = new File(new File(InstallerEnvironment.getInstance().getInstallationDirectory(), "jetty"), ".vpTeamworkServerInfo");
        }
        if (!infoFile.exists()) {
            return true;
        }
        String port = ConnectionTester.readPort(infoFile);
        if (port == null) {
            return true;
        }
        // The method returns false only when a server answered on the port that was read. In
        // that case canProceed() blocks.
        if (ConnectionTester.isServerRunning("127.0.0.1", port, SwingUtilities.getRoot(getComponent()))) {
            DialogUtils.showMessage(SwingUtilities.getRoot(getComponent()), "It is detected that Teamwork Server is running. Please shutdown the Teamwork Server before proceeding", "Administrator Configuration", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    // Skips this page unless only the admin is installed; when returning to a skipped page, moves back
    private boolean skipUnlessAdminOnly() {
        if (!this.skipped) {
            if (((TeamworkServerConfig) InstallerEnvironment.getInstance().getProject()).getMode() != 3) {
                this.skipped = true;
                // The jump is deferred with invokeLater so navigation does not happen inside
                // start().
                SwingUtilities.invokeLater(new AdminScreenShowTask(this));
                return true;
            }
        } else {
            this.skipped = false;
            // The backward jump runs on a new thread through AdminScreenCheckTask. Returning true
            // in both skip branches keeps start() from filling the port or probing the server.
            new Thread(new AdminScreenCheckTask(this)).start();
            return true;
        }
        return false;
    }

    @Override
    public boolean canProceed() {
        if (!checkServerNotRunning()) {
            return false;
        }
        String message = null;
        String portText = this.portField.getText();
        boolean valid = false;
        try {
            // Any text that parses to an int of 0 or more passes, e.g. "8080" or "0". "-1" fails
            // the comparison, while "" and "abc" fail through the swallowed NumberFormatException.
            valid = Integer.parseInt(portText) > -1;
        } catch (Exception e) {
        }
        if (!valid) {
            message = "Invalid Port Number";
            this.portField.requestFocus();
        }
        if (message != null) {
            // Message type 2 is JOptionPane.WARNING_MESSAGE. The host text gets no check and is
            // saved as typed.
            JOptionPane.showMessageDialog(getComponent(), message, "Administrator Configuration", 2);
            return false;
        }
        TeamworkServerConfig config = (TeamworkServerConfig) InstallerEnvironment.getInstance().getProject();
        // Values reach the project only after both the server check and the port check pass, so a
        // blocked page leaves the project unchanged.
        config.setServerHost(this.hostField.getText());
        config.setServerPort(this.portField.getText());
        return super.canProceed();
    }
}
