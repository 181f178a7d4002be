package app.update;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Fields for the project's proxy settings. While active the fields hold the settings: activate()
 * fills them from the settings, deactivate() writes them back and saves them.
 */
public class ProxyPanel {

    private final JPanel panel;

    private final JCheckBox proxyCheck = new JCheckBox("Use proxy server");

    private final JTextField hostField = new JTextField();

    private final JTextField portField = new JTextField(6);

    private final JCheckBox authCheck = new JCheckBox("Proxy server requires authentication");

    private final JTextField userField = new JTextField();

    private final JPasswordField passwordField = new JPasswordField();

    private boolean active;

    public ProxyPanel() {
        panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(proxyCheck, c);
        addRow("Host: ", hostField, c);
        addRow("Port: ", portField, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        panel.add(authCheck, c);
        addRow("User: ", userField, c);
        addRow("Password: ", passwordField, c);

        ItemListener l = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateEnabledState();
            }
        };
        proxyCheck.addItemListener(l);
        authCheck.addItemListener(l);
        updateEnabledState();
    }

    private void addRow(String label, JComponent field, GridBagConstraints c) {
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        panel.add(new JLabel(label), c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        panel.add(field, c);
    }

    private void updateEnabledState() {
        boolean enabled = proxyCheck.isSelected();
        boolean authEnabled = enabled && authCheck.isSelected();
        hostField.setEnabled(enabled);
        portField.setEnabled(enabled);
        authCheck.setEnabled(enabled);
        userField.setEnabled(authEnabled);
        passwordField.setEnabled(authEnabled);
    }

    private ProxySettings2 getSettings() {
        return InstallerEnvironment.getInstance().getProject().getProxySettings();
    }

    public Component getComponent() {
        return panel;
    }

    public void activate() {
        ProxySettings2 settings = getSettings();
        proxyCheck.setSelected(settings.isEnabled());
        hostField.setText(settings.getHost());
        portField.setText(settings.getPort());
        authCheck.setSelected(settings.isAuthEnabled());
        userField.setText(settings.getUser());
        passwordField.setText(settings.getPassword());
        updateEnabledState();
        active = true;
    }

    public void deactivate() {
        if (active) {
            store();
            active = false;
        }
    }

    private void store() {
        ProxySettings2 settings = getSettings();
        settings.setEnabled(proxyCheck.isSelected());
        settings.setHost(hostField.getText());
        settings.setPort(portField.getText());
        settings.setAuthEnabled(authCheck.isSelected());
        settings.setUser(userField.getText());
        settings.setPassword(new String(passwordField.getPassword()));
        ProxySettings2.save(settings, true);
    }

    /**
     * Tests that the given URL (or the Internet, for null) can be reached with the proxy settings;
     * while the panel is active its fields are checked and saved first.
     *
     * @param message      gets the message and the title to show on failure
     * @param focus        gets the field to focus on failure, if a field is at fault
     * @param showProgress true to test behind a progress dialog over the parent
     * @return true when the connection could be made
     */
    public boolean checkAvailable(String[] message, Component[] focus, boolean showProgress, URL url, Component parent) {
        if (active) {
            if (proxyCheck.isSelected()) {
                if (hostField.getText().trim().length() == 0) {
                    message[0] = "Please enter the proxy host.";
                    message[1] = "Proxy Setting";
                    focus[0] = hostField;
                    return false;
                }
                try {
                    Integer.parseInt(portField.getText().trim());
                } catch (NumberFormatException e) {
                    message[0] = "Invalid Port Number";
                    message[1] = "Proxy Setting";
                    focus[0] = portField;
                    return false;
                }
            }
            store();
        }
        boolean available = showProgress ? UpdateClient.testConnectionWithDialog(url, parent) : UpdateClient.pingUrl(url);
        if (!available) {
            message[0] = "Cannot connect to " + (url == null ? "the Internet" : url.toExternalForm()) + ", Proxy Setting may not be correct.";
            message[1] = "Connection Failed";
        }
        return available;
    }
}
