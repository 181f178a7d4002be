/*
 * Base for a panel holding a "Request Evaluation Key" button. A click calls requestLicenseKey
 * through RequestKeyListener, which has the subclass append each visible product step to a query
 * string, prefixes the subclass's base URL and opens the result in a browser. If the browser
 * cannot be opened, the URL is shown in a text area inside a dialog instead.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public abstract class LicenseKeyRequestPanel {

    private final JComponent panel;

    public LicenseKeyRequestPanel() {
        JComponent panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);

        JButton btnRequestKey = new LabelButton("Request Evaluation Key");
        btnRequestKey.setOpaque(false);
        btnRequestKey.addActionListener(new RequestKeyListener(this));
        btnRequestKey.setMnemonic('r');
        panel.add(btnRequestKey, BorderLayout.EAST);

        this.panel = panel;
    }

    final void requestLicenseKey() {
        StringBuffer sb = new StringBuffer(256);

        Product2[] products = InstallerEnvironment.getInstance().getProject().getVisibleSteps();

        // Null steps count as zero products; with none, a message is shown, but the base URL is
        // still opened with an empty query.
        int count = products == null ? 0 : products.length;

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Subclasses can read the buffer's length; for example, the shown subclasses add
                // the version prefix only while it is empty, which is on the first product.
                appendProduct(products[i], sb);
            }
        } else {
            DialogUtils.showMessage(SwingUtilities.getRoot(getComponent()), "No selected products requires license key");
        }

        String url = getBaseUrl() + sb.toString();

        try {
            BrowserUtil.open(url);
        } catch (Exception ex) {
            Log.warn("Cannot open browser to request license key: " + ex);

            // show url as text
            JTextArea txtUrl = UiHelper.createTextArea();
            // Focusable so the user can select and copy the URL.
            txtUrl.setFocusable(true);
            txtUrl.setOpaque(true);
            txtUrl.setText(url);

            JLabel label = new JLabel("Please visit at:");

            JPanel panel = new JPanel(new BorderLayout());
            panel.setPreferredSize(new Dimension(400, 150));
            panel.add(label, BorderLayout.NORTH);
            panel.add(new JScrollPane(txtUrl), BorderLayout.CENTER);

            JOptionPane.showMessageDialog(getComponent(), panel);
        }
    }

    protected abstract String getBaseUrl();

    protected abstract void appendProduct(Product2 product, StringBuffer message);

    public JComponent getComponent() {
        return panel;
    }

}
