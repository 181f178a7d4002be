/*
 * Wizard page shown after copying that gathers the failed copies of each product step. When there
 * are none, it advances itself at once through FileCreationCheckFinisher. Otherwise it shows a
 * header naming the affected products and a scrollable list of errors and file paths, then waits
 * for the user to press Next. It cannot be cancelled or gone back from.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class FileCreationCheckPage extends WizardPage {

    private final JComponent panel;

    public FileCreationCheckPage() {
        JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BorderLayout());
        panel = content;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    public String getTitle() {
        return "Checking File Creation";
    }

    public String getDescription() {
        return "Checking any file is not copied normally...";
    }

    public boolean isSkippable() {
        return false;
    }

    @Override
    public void start() {
        Product2[] products = InstallerEnvironment.getInstance().getProject().getSteps();

        int count = products == null ? 0 : products.length;
        Product2 product;
        int i;
        int j;
        int c;
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer message = new StringBuffer(256);
        StringBuffer productName = new StringBuffer(20);
        FailedCopy[] failedCopies;

        for (i = 0; i < count; i++) {
            product = products[i];
            failedCopies = product.getInstallerHandler().getFailedCopies();
            // A null failed-copy array counts as zero, so that product is left out of both the
            // name list and the message.
            c = failedCopies == null ? 0 : failedCopies.length;

            if (c > 0) {
                // Names are comma-separated; for example, failures in products A and C give "A,
                // C".
                if (productName.length() > 0)
                    productName.append(", ");

                productName.append(product.getFullName());

                // Each failure adds its error text, then the absolute path, then a blank line.
                for (j = 0; j < c; j++) {
                    message.append(failedCopies[j].error.toString());
                    message.append(lineSeparator);
                    message.append(failedCopies[j].file.getAbsolutePath());
                    message.append(lineSeparator);
                    message.append(lineSeparator);
                }
            }
        }

        // An empty message means no product had a failure, because every failure appends at least
        // the separators.
        if (message.length() == 0) {
            // no errors
            // schedule to finish as soon as possible
            SwingUtilities.invokeLater(new FileCreationCheckFinisher(this));
        } else {
            // has errors
            JTextArea txtErrors = new JTextArea(message.toString());
            txtErrors.setFont(UIManager.getFont("Label.font"));
            txtErrors.setOpaque(false);

            JTextArea txtHeader = UiHelper.createTextArea();
            txtHeader.setText("Failed to copy the following file(s) for " + productName.toString() + ":");

            panel.add(txtHeader, BorderLayout.NORTH);
            panel.add(new JScrollPane(txtErrors), BorderLayout.CENTER);
        }
    }

    @Override
    public void clear() {
        // Removes the header and list that start added.
        panel.removeAll();
    }

    @Override
    public boolean onCancel() {
        DialogUtils.showMessage(SwingUtilities.getRoot(getComponent()), "Cannot cancel the process", InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.WARNING_MESSAGE);
        // Returning false after the warning refuses the cancel and keeps the page open.
        return false;
    }

    @Override
    public boolean isNextEnabled() {
        return true;
    }

    @Override
    public boolean isBackable() {
        return false;
    }

    public boolean isAutoAdvance() {
        return false;
    }

    public boolean isRepeatable() {
        return false;
    }

}
