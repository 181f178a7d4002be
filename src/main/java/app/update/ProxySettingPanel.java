/*
 * Wizard page for editing proxy settings. The constructor lays out a title, a swappable message
 * area, host and port fields, authentication fields, a test area and Confirm and Cancel buttons,
 * and it wires each control to a small listener class. activate copies the stored project proxy
 * settings into the fields; saveSettings writes them back and saves them, both from resetProgress
 * and before every connection test. showConnectionFailure rewrites the title and message area for
 * three failure cases, and setActive with decorate recolours one component the caller hands in.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class ProxySettingPanel implements Page {

    private final JComponent rootPanel;
    /**
     * Created here but placed on screen only by showConnectionFailure's internal-server case,
     * which also fills it from the source text.
     */
    final JTextField urlField;
    private final JCheckBox proxyCheck;
    private final JLabel hostLabel;
    private final JTextField hostField;
    private final JComponent hostHint;
    private final JLabel portLabel;
    private final JTextField portField;
    private final JComponent portHint;
    private final JCheckBox authCheck;
    private final JLabel userLabel;
    private final JTextField userField;
    private final JLabel passwordLabel;
    /**
     * Package-visible together with the check box below because ShowPasswordListener reads both.
     */
    final JPasswordField passwordField;
    final JCheckBox showPasswordCheck;
    private final JPanel testPanel;
    final UpdateController controller;
    private StepWizard navigator;
    private final JTextComponent titleField;
    /**
     * The initially empty panel created as urlPanel in the constructor; showConnectionFailure
     * replaces its contents on each call.
     */
    private final JPanel contentPanel;


    public ProxySettingPanel(UpdateController controller) {
        this.controller = controller;

        JTextComponent title = UiHelper.createTextArea("Proxy Setting");
        title.setForeground(Color.black);
        title.setFont(title.getFont().deriveFont(20F));

        JPanel urlPanel = new JPanel(new BorderLayout());
        urlPanel.setOpaque(false);
        JTextField urlField = new JTextField();


        JCheckBox proxyCheck = new JCheckBox("Use proxy server");
        proxyCheck.setFont(proxyCheck.getFont().deriveFont(14F));
        proxyCheck.setOpaque(false);

        JLabel hostLabel = new JLabel("Host:");
        JTextField hostField = new JTextField(5);
        JComponent hostHint = UiHelper.createTextArea("(e.g. proxy.yourOrganizationName or 192.168.1.1)");
        hostHint.setForeground(new Color(0x515151));

        JLabel portLabel = new JLabel("Port:");
        JTextField portField = new JTextField(6);
        JLabel portHint = new JLabel("(e.g. 8080)");
        portHint.setForeground(new Color(0x515151));

        JPanel hostPanel = new JPanel();
        hostPanel.setOpaque(false);
        GridBagLayout gridbag = new GridBagLayout();
        hostPanel.setLayout(gridbag);

        // GridBagLayout stores a copy of the constraints on each setConstraints call, so one
        // object is reused and changed step by step, and each change affects only components set
        // after it.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(hostLabel, c);
        gridbag.setConstraints(portLabel, c);

        // From here on, every component gets a 5-pixel gap from the component to its left.
        c.insets.left = 5;
        gridbag.setConstraints(portField, c);
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Add order decides the rows: host label and field fill the first row, the hint sits under
        // the field at column 1, and port label, field and hint form the last row.
        gridbag.setConstraints(hostField, c);
        gridbag.setConstraints(portHint, c);
        c.gridx = 1;
        c.insets.bottom = 5;
        gridbag.setConstraints(hostHint, c);

        hostPanel.add(hostLabel);
        hostPanel.add(hostField);
        hostPanel.add(hostHint);
        hostPanel.add(portLabel);
        hostPanel.add(portField);
        hostPanel.add(portHint);


        JCheckBox authCheck = new JCheckBox("Our proxy server requires authentication");
        authCheck.setFont(authCheck.getFont().deriveFont(14F));
        authCheck.setOpaque(false);

        JLabel userLabel = new JLabel("User name:");
        JTextField userField = new JTextField();

        JLabel passwordLabel = new JLabel("Password:");
        JPasswordField passwordField = new JPasswordField();
        JCheckBox showPasswordCheck = new JCheckBox("Show password");
        showPasswordCheck.setOpaque(false);

        JPanel authPanel = new JPanel();
        authPanel.setOpaque(false);
        gridbag = new GridBagLayout();
        authPanel.setLayout(gridbag);

        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(userLabel, c);
        gridbag.setConstraints(passwordLabel, c);

        c.insets.left = 5;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Rows come out as the user label with a field spanning the rest, then the password label,
        // a stretching password field and the Show password box at its right.
        gridbag.setConstraints(passwordField, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(userField, c);
        c.weightx = 0;
        gridbag.setConstraints(showPasswordCheck, c);

        authPanel.add(userLabel);
        authPanel.add(userField);
        authPanel.add(passwordLabel);
        authPanel.add(passwordField);
        authPanel.add(showPasswordCheck);

        JButton testButton = new JButton("Test proxy server");
        JTextArea testHint = UiHelper.createTextArea();
        testHint.setText("Please reference to your web browser proxy setting or contact your system administrator.\n" +
                "If there are any enquiries about Acme Update, please do not hesitate to contact our technical support team:");
        JTextArea testHint2 = UiHelper.createLinkArea("http://www.acme.example/support/technicalsupport.jsp?subject=Acme+Update+enquiry");

        JPanel hintPanel = new JPanel();
        hintPanel.setOpaque(false);
        gridbag = new GridBagLayout();
        hintPanel.setLayout(gridbag);

        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(testHint, c);
        gridbag.setConstraints(testHint2, c);

        hintPanel.add(testHint);
        hintPanel.add(testHint2);

        JPanel testArea = DialogHelper.createButtonPanel(testButton, hintPanel);


        JButton confirmButton = new JButton("Confirm");
        JButton cancelButton = new JButton("Cancel");
        // Confirm and Cancel sit right-aligned with 5 pixels between them.
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        southPanel.setOpaque(false);
        southPanel.add(confirmButton);
        southPanel.add(cancelButton);

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
        panel.setOpaque(false);

        gridbag = new GridBagLayout();
        panel.setLayout(gridbag);

        // Every main component has gridwidth REMAINDER, so the page is a single column; only
        // insets, fill and anchor differ.
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;


        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(title, c);

        c.insets.top = 14;
        // Left inset goes 0 for the title, 28 for the message area, 14 for the two check boxes,
        // then 34 for the host, auth and test areas and the buttons, indenting the sub-panels
        // under their check boxes.
        c.insets.left += 28;
        gridbag.setConstraints(urlPanel, c);
        c.insets.left -= 14;


        c.fill = GridBagConstraints.NONE;
        c.insets.top = 28;
        gridbag.setConstraints(proxyCheck, c);
        gridbag.setConstraints(authCheck, c);


        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets.left += 20;
        c.insets.top = 0;
        gridbag.setConstraints(hostPanel, c);
        gridbag.setConstraints(authPanel, c);


        c.insets.top = 28;
        gridbag.setConstraints(testArea, c);

        c.insets.top = 42;
        c.anchor = GridBagConstraints.NORTHWEST;
        gridbag.setConstraints(southPanel, c);

        panel.add(title);
        panel.add(urlPanel);
        panel.add(proxyCheck);
        panel.add(hostPanel);
        panel.add(authCheck);
        panel.add(authPanel);
        panel.add(testArea);
        panel.add(southPanel);
        rootPanel = panel;
        titleField = title;
        contentPanel = urlPanel;
        this.urlField = urlField;
        this.proxyCheck = proxyCheck;
        this.hostLabel = hostLabel;
        this.hostField = hostField;
        this.hostHint = hostHint;
        this.portLabel = portLabel;
        this.portField = portField;
        this.portHint = portHint;
        this.authCheck = authCheck;
        this.userLabel = userLabel;
        this.userField = userField;
        this.passwordLabel = passwordLabel;
        this.passwordField = passwordField;
        this.showPasswordCheck = showPasswordCheck;
        testPanel = testArea;

        // attach listeners
        proxyCheck.addItemListener(new ProxyEnableListener(this));
        authCheck.addItemListener(new ProxyAuthListener(this));
        showPasswordCheck.addItemListener(new ShowPasswordListener(this));


        // The test button saves the fields and then tests; Confirm calls the controller's proceed,
        // and Cancel exits the process.
        testButton.addActionListener(new TestProxyListener(this));
        confirmButton.addActionListener(new ConfirmProxyListener(this));
        cancelButton.addActionListener(new CancelProxyListener(this));

    }

    public void setWizard(StepWizard navigator) {
        this.navigator = navigator;
    }

    public StepWizard getWizard() {
        return navigator;
    }

    public String getTitle() {
        return "Proxy setting";
    }

    /**
     * Backs isFinishable and picks the colour in foregroundFor; starts false.
     */
    private boolean active = false;

    public boolean isFinishable() {
        return active;
    }

    /**
     * Recolours only the component last passed to decorate; before any decorate call it just
     * stores the flag.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (labelTarget != null) {
            Color c = foregroundFor(labelTarget);
            labelTarget.setForeground(c);
        }
    }

    /**
     * useProxy false restores the plain title and hides the message area. True with a null source
     * shows the update-server message above the test area. A non-null source shows an editable URL
     * with its own Test button and hides the test area.
     */
    public final void showConnectionFailure(boolean useProxy, JTextComponent source) {
        if (!useProxy) {
            titleField.setText("Proxy Setting");
            contentPanel.removeAll();
            contentPanel.setVisible(false);
            testPanel.setVisible(true);

        } else if (source == null) {
            titleField.setText("Cannot connect to update server");
            JTextArea area = UiHelper.createTextArea("Sorry, " + InstallerEnvironment.getInstance().getProject().getName() + " cannot connect to Acme update server through Internet. You can configure proxy setting below:");
            area.setFont(area.getFont().deriveFont(12F));
            area.setForeground(Color.black);
            // Earlier contents are dropped first; contentPanel uses BorderLayout, so the single
            // text area fills its centre.
            contentPanel.removeAll();
            contentPanel.add(area);
            contentPanel.setVisible(true);
            testPanel.setVisible(true);

        } else {
            titleField.setText("Cannot connect to update server");
            // A null or empty source text leaves whatever urlField already holds.
            if (source.getText() != null && source.getText().length() > 0) {
                urlField.setText(source.getText());
            }

            JTextArea label = UiHelper.createTextArea("Sorry, " + InstallerEnvironment.getInstance().getProject().getName() + " cannot connect to your \"Internal update server\". Please double check your internal server.");
            label.setFont(label.getFont().deriveFont(12F));
            label.setForeground(Color.black);
            JLabel lbl = new JLabel("URL:");
            lbl.setFont(lbl.getFont().deriveFont(12F));
            lbl.setForeground(Color.black);
            JTextField f = urlField;
            JButton testButton = new JButton("Test");
            testButton.addActionListener(new TestFileDeleteAction(this, source));

            String message = "In case you need to configure your proxy server to access to your \"Internal update server\", please configure the proxy setting below.";
            JTextArea note = UiHelper.createTextArea(message);
            note.setFont(label.getFont().deriveFont(12F));
            note.setForeground(Color.black);

            JPanel panel = new JPanel();
            panel.setOpaque(false);
            GridBagLayout gridbag = new GridBagLayout();
            panel.setLayout(gridbag);

            // Components are added as message, URL label, field, button, note, which gives three
            // rows: the message, then URL label, stretching field and Test button, then the note.
            // Only add order places them, so the message's constraints may be set later.
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;

            c.insets.left = 20;
            gridbag.setConstraints(lbl, c);
            c.weightx = 1.0;
            c.insets.left = 5;
            gridbag.setConstraints(f, c);
            c.insets.left = 0;
            c.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(label, c);
            gridbag.setConstraints(note, c);
            c.insets.left = 5;
            c.weightx = 0;
            gridbag.setConstraints(testButton, c);

            panel.add(label);
            panel.add(lbl);
            panel.add(f);
            panel.add(testButton);

            panel.add(note);
            contentPanel.removeAll();
            contentPanel.add(panel);
            contentPanel.setVisible(true);

            testPanel.setVisible(false);

        }
    }

    /**
     * Loads the stored values; updateEnabledState is called directly because setSelected fires
     * item events only when the state changes, so the listeners may not run.
     */
    public void activate() {
        ProxySettings2 settings = InstallerEnvironment.getInstance().getProject().getProxySettings();
        proxyCheck.setSelected(settings.isEnabled());
        hostField.setText(settings.getHost());
        portField.setText(settings.getPort());
        authCheck.setSelected(settings.isAuthEnabled());
        userField.setText(settings.getUser());
        passwordField.setText(settings.getPassword());

        updateEnabledState();
    }

    public void onBegin() {
    }

    /**
     * Resetting here only writes the current field values to the project settings and saves them.
     */
    public void resetProgress() {
        saveSettings();
    }

    /**
     * Saves before testing so the stored settings match the fields while the test runs; getRoot
     * finds the top-level window that parents the result message box.
     */
    final void runConnectionTest() {
        saveSettings();

        Component c = SwingUtilities.getRoot(getPanel());
        if (UpdateClient.testConnection(c))
            DialogUtils.showMessage(c, "Success.", "Test connection", JOptionPane.INFORMATION_MESSAGE);
        else
            DialogUtils.showMessage(c, "Failed.", "Test connection", JOptionPane.ERROR_MESSAGE
            );
    }

    private void saveSettings() {
        ProxySettings2 settings = InstallerEnvironment.getInstance().getProject().getProxySettings();
        settings.setEnabled(proxyCheck.isSelected());
        settings.setHost(hostField.getText());
        settings.setPort(portField.getText());
        settings.setAuthEnabled(authCheck.isSelected());
        settings.setUser(userField.getText());
        settings.setPassword(passwordField.getText());
        ProxySettings2.save(settings, true);
    }

    /**
     * Host and port controls and the authentication box follow the proxy box; user and password
     * controls need both boxes, e.g. proxy off with auth ticked leaves them disabled.
     */
    final void updateEnabledState() {
        boolean enabled = proxyCheck.isSelected();
        boolean authEnabled = (authCheck.isSelected() && enabled);
        hostLabel.setEnabled(enabled);
        hostField.setEnabled(enabled);
        hostHint.setEnabled(enabled);
        portLabel.setEnabled(enabled);
        portField.setEnabled(enabled);
        portHint.setEnabled(enabled);
        authCheck.setEnabled(enabled);
        userLabel.setEnabled(authEnabled);
        userField.setEnabled(authEnabled);
        passwordLabel.setEnabled(authEnabled);
        passwordField.setEnabled(authEnabled);
        showPasswordCheck.setEnabled(authEnabled);
    }

    public JComponent getPanel() {
        return rootPanel;
    }

    public JComponent getBottomComponent() {
        return null;
    }

    public boolean isAdvanceable() {
        return false;
    }

    /**
     * While the page is active, uses the look and feel's Label.forecolor, or black when that key
     * is missing; otherwise it uses a fixed colour.
     */
    public Color foregroundFor(JComponent c) {
        if (isFinishable()) {
            Color colour = UIManager.getColor("Label.forecolor");
            return colour == null ? Color.black : colour;
        } else
            return new Color(0xa0a0a0);
    }

    public void applyForeground(JComponent c) {
        c.setForeground(foregroundFor(c));
    }

    private JComponent labelTarget;

    /**
     * Remembers the component so later setActive calls recolour it; each call replaces the
     * previous one and returns the component unchanged.
     */
    public JComponent decorate(JComponent c) {
        labelTarget = c;
        return c;
    }
}
