/*
 * Wizard page listing one edition row per visible product. The list is rebuilt each time the page
 * starts and emptied by clear. Entering the page checks install permission. Advancing needs that
 * permission again plus the base page's check. Next is enabled only when at least one product is
 * visible.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ProductEditionPage extends WizardPage {

    private final JComponent panel;

    public ProductEditionPage() {
        JPanel p = new JPanel(new BorderLayout());
        p.setOpaque(false);
        panel = p;
    }

    private void refreshProductList() {
        // The panel is rebuilt from scratch, so rows match the current project. The title goes on
        // top, and the rows or an empty-state label fill the centre.
        panel.removeAll();
        JComponent title = UiHelper.createTitle("Product Edition Manager");
        panel.add(title, BorderLayout.NORTH);

        SetupPage setup = InstallerEnvironment.getInstance().getProject();
        Product2[] products = setup.getVisibleSteps();
        int count = products == null ? 0 : products.length;

        if (count > 0) {
            JComponent p = new JPanel();
            p.setOpaque(false);
            p.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
            for (int i = 0; i < count; i++) {
                WizardStep s = setup.getStepPanel(products[i]);
                p.add(s.getComponent());
                // Struts go only between rows, so three products give two gaps.
                if (i < (count - 1)) {
                    p.add(Box.createVerticalStrut(5));
                }
            }
            panel.add(p, BorderLayout.CENTER);
        } else {
            JLabel l1 = new JLabel("No product is installed");
            l1.setBorder(BorderFactory.createEmptyBorder(50, 50, 0, 50));
            l1.setVerticalAlignment(JLabel.CENTER);
            l1.setHorizontalAlignment(JLabel.CENTER);
            l1.setFont(l1.getFont().deriveFont(Font.BOLD));
            l1.setForeground(Color.GRAY);
            panel.add(l1, BorderLayout.CENTER);
        }
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    public String getTitle() {
        return "Products Edition";
    }

    public String getDescription() {
        return "Change the installed product's edition.";
    }

    public boolean isAvailable() {
        return true;
    }

    private boolean verifyAccess() {
        // The permission prompt is owned by the wizard dialog when there is one, and otherwise by
        // the window holding this page.
        Component owner = getWizard().getDialog() != null ? getWizard().getDialog() : SwingUtilities.getRoot(getComponent());
        return InstallerEnvironment.getInstance().hasPermission(owner);
    }

    @Override
    public void start() {
        // Permission is checked on entry; canProceed asks again before the page can advance.
        verifyAccess();
        refreshProductList();
    }

    @Override
    public void clear() {
        panel.removeAll();
    }

    @Override
    public boolean canProceed() {
        // A refused permission blocks advancing before the base check is consulted.
        if (!verifyAccess()) {
            return false;
        }
        return super.canProceed();
    }

    @Override
    public boolean isNextEnabled() {
        return hasProducts();
    }

    private boolean hasProducts() {
        Product2[] products = InstallerEnvironment.getInstance().getProject().getVisibleSteps();
        if (products == null || products.length == 0) {
            return false;
        }
        return true;
    }
}
