/*
 * Abstract wizard page that collects one or two port numbers and a license key file for each
 * product, for the product name given to the constructor. Subclasses supply labels, default ports,
 * whether an admin port field exists, port validation and whether the port is locked. They may
 * also add a header, custom rows or extra checks through the protected hooks. start() rebuilds the
 * license section from the project's selected or required products, reusing the cached ConfigRow
 * for each product. canProceed() validates ports, then row values, then subclass settings, and
 * finally saves the ports and license files into the project.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class PortConfigScreen extends WizardPage {
    private final JComponent content;
    /**
     * Rows keyed by product, filled lazily by getOrCreateRow(). A row stays cached even after it
     * is dropped from the panel, and canProceed() still visits it.
     */
    private final Map<Product2, ConfigRow> rows;
    private final JComponent licenseRowsPanel;
    private final JTextField portField;
    private final JTextField adminPortField;
    /**
     * Guards the one-time directory setup in start().
     */
    private boolean initialized = false;
    private final String productName;

    public PortConfigScreen(String productName, boolean includeAdminPort) {
        this.productName = productName;
        this.rows = new Hashtable();
        JComponent portTitleComponent = UiHelper.createTitle("Port used on " + productName);
        JPanel portFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        portFieldPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 0));
        portFieldPanel.setOpaque(false);
        // getPortLabel(), getDefaultPort(), hasAdminPort() and the admin getters are called from
        // this constructor. That happens before a subclass's own constructor body and field
        // initializers run, so their results must not depend on subclass fields.
        JLabel portLabel = new JLabel(getPortLabel());
        JTextField portField = new SimpleTextField(getDefaultPort());
        portField.setColumns(6);
        portFieldPanel.add(portLabel);
        portFieldPanel.add(portField);
        this.portField = portField;
        if (hasAdminPort()) {
            JLabel adminLabel = new JLabel(getAdminPortLabel());
            JTextField adminPortField = new SimpleTextField(getAdminDefaultPort());
            adminPortField.setColumns(6);
            portFieldPanel.add(adminLabel);
            portFieldPanel.add(adminPortField);
            this.adminPortField = adminPortField;
        } else {
            // When null, the admin field is skipped by the null check in canProceed().
            this.adminPortField = null;
        }
        JLabel portDescriptionLabel = new JLabel();
        portDescriptionLabel.setText("Enter the port number which will be used on " + productName + ": ");
        JPanel portSectionPanel = new JPanel(new BorderLayout());
        portSectionPanel.setOpaque(false);
        portSectionPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 5, 10));
        portSectionPanel.add(portDescriptionLabel, BorderLayout.NORTH);
        portSectionPanel.add(portFieldPanel, BorderLayout.CENTER);
        
        JComponent portSection = new JPanel(new BorderLayout());
        portSection.setOpaque(false);
        portSection.add(portTitleComponent, BorderLayout.NORTH);
        portSection.add(portSectionPanel, BorderLayout.CENTER);
        
        JComponent headerComponent = createHeaderComponent();
        
        JPanel licensePanel = new JPanel();
        licensePanel.setOpaque(false);
        licensePanel.setLayout(new BoxLayout(licensePanel, BoxLayout.Y_AXIS));
        licensePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 5, 10));
        
        JComponent licenseTitle = UiHelper.createTitle("License");
        JComponent licenseContent = new JPanel(new BorderLayout());
        licenseContent.setOpaque(false);
        this.licenseRowsPanel = new JPanel();
        this.licenseRowsPanel.setOpaque(false);
        this.licenseRowsPanel.setLayout(new BoxLayout(this.licenseRowsPanel, BoxLayout.Y_AXIS));
        licenseContent.add(this.licenseRowsPanel, BorderLayout.CENTER);
        licensePanel.add(licenseContent);
        
        // This flag only decides whether a ServerKeyUrl component follows the license rows; the
        // admin port field depends on hasAdminPort() instead.
        if (includeAdminPort) {
            ServerKeyUrl keyUrlComponent = new ServerKeyUrl();
            licensePanel.add(keyUrlComponent.getComponent());
        }
        
        JComponent licenseSection = new JPanel(new BorderLayout());
        licenseSection.setOpaque(false);
        licenseSection.add(licenseTitle, BorderLayout.NORTH);
        licenseSection.add(licensePanel, BorderLayout.CENTER);
        
        JPanel mainPanel = new JPanel();
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        
        // A null header, the default from createHeaderComponent(), also drops the 20-pixel strut
        // that would follow it.
        if (headerComponent != null) {
            mainPanel.add(headerComponent);
            mainPanel.add(Box.createVerticalStrut(20));
        }
        
        mainPanel.add(portSection);
        mainPanel.add(Box.createVerticalStrut(20));
        mainPanel.add(licenseSection);
        
        this.content = mainPanel;
    }

    protected final String getProductName() {
        return this.productName;
    }

    // Returns the cached row for the product, creating it on first use
    private ConfigRow getOrCreateRow(Product2 product) {
        ConfigRow configRow = this.rows.get(product);
        if (configRow == null) {
            configRow = createRow(product);
            this.rows.put(product, configRow);
        }
        return configRow;
    }

    /**
     * Subclasses may return a ValidatedConfigRow to get checkValues() run in canProceed().
     */
    protected ConfigRow createRow(Product2 product) {
        // The default row is a plain ConfigRow for the product's install target, with the ".zvpl"
        // extension.
        return new ConfigRow(product.getInstallerHandler(), ".zvpl");
    }

    protected JComponent createHeaderComponent() {
        return null;
    }

    /**
     * Runs in canProceed() only when every check passed, after the ports are stored in the project
     * and before the license files are assigned.
     */
    protected void onBeforeSave() {
    }

    /**
     * The hook writes an error message to error[0]. Returning false with error[0] left null fails
     * canProceed() without showing a dialog.
     */
    protected boolean validateSettings(String[] error) {
        return true;
    }

    @Override
    public final Component getComponent() {
        return this.content;
    }

    public final String getTitle() {
        return "Server Configuration";
    }

    public String getDescription() {
        return "Set the port number, and select the license key (*.zvpl) for " + this.productName + ".";
    }

    public final boolean isApplicable() {
        return true;
    }

    @Override
    public final void start() {
        // The resolved target directory is applied to every product only on the first start();
        // later starts skip it.
        if (!this.initialized) {
            this.initialized = true;
            SetupPage project = InstallerEnvironment.getInstance().getProject();
            InstallerService installerService = InstallerEnvironment.getInstance().getInstallerService();
            Product2[] products = project.getSteps();
            FileUtils.applyDirectory(products, FileUtils.resolveDirectory(installerService.getTargetDirectory()));
        }
        Product2[] allProducts = InstallerEnvironment.getInstance().getProject().getSteps();
        // A null step array is treated as empty, here and in canProceed().
        int length = allProducts == null ? 0 : allProducts.length;
        // Looks for a selected, unlicensed product whose two versions differ; the result is not used
        boolean found = false;
        int i = 0;
        while (!found && i < length) {
            Product2 product = allProducts[i];
            InstallTarget target = product.getInstallerHandler();
            boolean eligible = target.isSelected() || target.isRequired();
            if (!eligible || target.isLicensed() || target.getVersion().equals(target.getPreviousVersion())) {
                i++;
            } else {
                found = true;
            }
        }
        // When the port is not locked, the license list is rebuilt from scratch on each start().
        // removeAll() drops the old panels, and the cached row of each selected or required
        // product is re-added. Because of the early return, the port field gets focus only when
        // isPortLocked() is true.
        if (!isPortLocked()) {
            this.licenseRowsPanel.removeAll();
            for (int i2 = 0; i2 < length; i2++) {
                Product2 product = allProducts[i2];
                InstallTarget target = product.getInstallerHandler();
                if (target.isSelected() || target.isRequired()) {
                    ConfigRow row = getOrCreateRow(product);
                    // A license file already on the target seeds the row's key file; when it is
                    // null, the row keeps whatever it held.
                    if (product.getInstallerHandler().getLicenseFile() != null) {
                        row.setKeyFile(product.getInstallerHandler().getLicenseFile());
                    }
                    row.setActive(true);
                    this.licenseRowsPanel.add(row.getPanel());
                }
            }
            return;
        }
        this.portField.requestFocus();
    }

    @Override
    public final void clear() {
    }

    protected abstract boolean isPortLocked();

    /**
     * Called for each present port field whose text parses to an int of 0 or more. On false,
     * error[0] becomes the message and focus moves to that field. Only the last failing field's
     * message is kept, and if that is null no dialog appears.
     */
    protected abstract boolean validatePort(String port, String[] error);

    @Override
    public boolean canProceed() {
        boolean valid = true;
        String message = null;
        // adminPortField is null when hasAdminPort() was false. Both fields are checked even after
        // one fails, so with two bad fields the second one's message and focus win. Example: port
        // "abc" with admin "9090" rejected by validatePort() shows validatePort()'s message and
        // focuses the admin field.
        JTextField[] fields = {this.portField, this.adminPortField};
        for (JTextField field : fields) {
            if (field != null) {
                String text = field.getText();
                boolean isNumber = false;
                try {
                    // Any int of 0 or more passes this first test and then goes to validatePort();
                    // text that fails to parse never reaches it.
                    isNumber = Integer.parseInt(text) > -1;
                } catch (Exception ignored) {
                }
                if (!isNumber) {
                    message = "Invalid Port Number";
                    valid = false;
                    field.requestFocus();
                } else {
                    String[] errors = new String[1];
                    if (!validatePort(field.getText(), errors)) {
                        message = errors[0];
                        valid = false;
                        field.requestFocus();
                    }
                }
            }
        }
        if (valid) {
            // Only rows already created are visited. The loop stops at the first
            // ValidatedConfigRow whose checkValues() fails, and the second of its two message
            // slots becomes the dialog text.
            Iterator<Product2> it = this.rows.keySet().iterator();
            if (it != null) {
                while (valid && it.hasNext()) {
                    ConfigRow row = getOrCreateRow(it.next());
                    if (row instanceof ValidatedConfigRow) {
                        String[] messages = new String[2];
                        if (!((ValidatedConfigRow) row).checkValues(messages)) {
                            message = messages[1];
                            valid = false;
                        }
                    }
                }
            }
        }
        if (valid) {
            String[] errors = new String[1];
            // Reached only when ports and rows passed. errors[0] replaces message, which matters
            // only if validateSettings() returns false.
            valid = validateSettings(errors);
            message = errors[0];
        }
        if (valid) {
            InstallerFrame installerFrame = (InstallerFrame) InstallerEnvironment.getInstance().getProject();
            installerFrame.setPort(this.portField.getText());
            if (this.adminPortField != null) {
                installerFrame.setAdminPort(this.adminPortField.getText());
            }
            onBeforeSave();
            // Every product is visited here, not just the selected ones; getOrCreateRow() creates
            // and caches a row for any product not yet seen.
            Product2[] products = installerFrame.getSteps();
            int length = products == null ? 0 : products.length;
            for (int i = 0; i < length; i++) {
                Product2 product = products[i];
                InstallTarget target = product.getInstallerHandler();
                if (!target.isLicensed()) {
                    // An unlicensed product's license file is cleared first, so a row with no key
                    // file, or one that no longer exists, leaves the target with none. Licensed
                    // products are left untouched.
                    target.setLicenseFile(null, false);
                    File keyFile = getOrCreateRow(product).getKeyFile();
                    if (keyFile != null && keyFile.exists()) {
                        product.getInstallerHandler().setLicenseFile(keyFile, false);
                    }
                }
            }
            return super.canProceed();
        } else if (message == null) {
            return false;
        } else {
            DialogUtils.showMessage(getComponent(), message, "Server Configuration", JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    protected abstract String getDefaultPort();

    protected abstract String getPortLabel();

    protected abstract boolean hasAdminPort();

    protected abstract String getAdminDefaultPort();

    protected abstract String getAdminPortLabel();
}
