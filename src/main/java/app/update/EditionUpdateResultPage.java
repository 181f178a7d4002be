/*
 * Final wizard page that applies the pending edition change to each eligible product and shows a
 * text summary. start walks the visible products and recurses into each target's children,
 * switching editions where allowed. It then writes the report and closes the project. The page
 * allows neither Next nor Back, only Finish.
 */
package app.update;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JTextArea;

public class EditionUpdateResultPage extends WizardPage {
    private Component panel;
    private JTextArea textArea = UiHelper.createTextArea();

    public EditionUpdateResultPage() {
        panel = textArea;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    public String getTitle() {
        return "Complete";
    }

    public String getDescription() {
        return "Product's Edition Changed.";
    }

    public boolean isAvailable() {
        return false;
    }

    @Override
    public void start() {
        SetupPage setup = InstallerEnvironment.getInstance().getProject();
        StringBuffer sb = new StringBuffer(128);
        int updateCount = 0;
        Product2[] products = setup.getVisibleSteps();
        int count = products == null ? 0 : products.length;
        for (int i = 0; i < count; i++) {
            // Each top-level product's target edition is applied to all of its descendants, and
            // the running count is threaded through the recursion.
            updateCount = appendUpdatedEdition(products[i], products[i].getInstallerHandler().getTargetEdition(), updateCount, sb);
        }
        // The heading is prepended after the loop because its wording depends on the final count.
        // For example, one change gives the singular heading and three give the plural.
        if (updateCount == 0) {
            sb.append("No product edition is updated.");
        } else if (updateCount == 1) {
            sb.insert(0, "The following product edition is updated: \r\n\r\n");
        } else {
            sb.insert(0, "The following product editions are updated: \r\n\r\n");
        }
        textArea.setText(sb.toString());
        InstallerEnvironment.getInstance().getProject().close();
    }

    private int appendUpdatedEdition(Product2 product, String newEdition, int updateCount, StringBuffer sb) {
        InstallTarget target = product.getInstallerHandler();
        // A target is eligible when it is enabled and either already installed or not required. It
        // changes only if it has a current edition, that edition differs from the new one, and the
        // product offers the new one. Example: with current "Standard", new "Enterprise" and
        // "Enterprise" offered, one entry is appended, and both the edition and the target edition
        // become "Enterprise".
        if ((target.isInstalled() || !target.isRequired()) && target.isEnabled()) {
            if (target.getEdition() != null && !target.getEdition().equals(newEdition) &&
                target.getProduct().hasEdition(newEdition)) {
                updateCount++;
                sb.append("   ");
                sb.append(product.getDisplayName());
                sb.append("\r\n");
                sb.append("      from \"");
                sb.append(target.getEdition());
                sb.append(" Edition\" to \"");
                sb.append(newEdition);
                sb.append(" Edition\"");
                sb.append("\r\n\r\n");
                target.setEdition(newEdition);
                target.setTargetEdition(newEdition);
            }
        }
        // Children are visited whether or not this target changed; a null iterator means there are
        // no children.
        for (Iterator it = target.getChildren(); it != null && it.hasNext();) {
            updateCount = appendUpdatedEdition((Product2) it.next(), newEdition, updateCount, sb);
        }
        return updateCount;
    }

    @Override
    public boolean isNextEnabled() {
        return false;
    }

    @Override
    public boolean isBackable() {
        return false;
    }

    public boolean isAutoAdvance() {
        return false;
    }

    @Override
    public boolean isFinishable() {
        return true;
    }
}
