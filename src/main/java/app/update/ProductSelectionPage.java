package app.update;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * First page of the installers: one check box per product that can be installed on this system,
 * which selects the product for installation. A required product cannot be unticked.
 */
public class ProductSelectionPage extends WizardPage {

    private final JComponent panel;

    // The installation directory whose installed products were last ticked.
    private String tickedFor;

    public ProductSelectionPage() {
        JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        panel = content;
    }

    public Component getComponent() {
        return panel;
    }

    public String getTitle() {
        return "Select Products";
    }

    public String getDescription() {
        return "Select the product(s) to install.";
    }

    public boolean isBackable() {
        return false;
    }

    /**
     * Lists the offered products again, so selections made elsewhere show.
     */
    public void start() {
        panel.removeAll();
        Product2[] products = InstallerEnvironment.getInstance().getProject().getSteps();
        String dir = String.valueOf(InstallerEnvironment.getInstance().getInstallationDirectory());
        for (int i = 0, c = products == null ? 0 : products.length; i < c; i++) {
            // On the first show for an installation directory, after the registry is applied, an
            // installed product starts selected, so that only unticking it removes it.
            if (!dir.equals(tickedFor) && products[i].getInstallerHandler().isInstalled()) {
                products[i].getInstallerHandler().setSelected(true);
            }
            if (!products[i].isInstallable()) {
                continue;
            }
            final InstallTarget target = products[i].getInstallerHandler();
            final JCheckBox box = new JCheckBox(products[i].getFullNameWithVersion(), products[i].getIcon(), target.isSelected());
            box.setOpaque(false);
            box.setEnabled(!target.isRequired());
            box.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    target.setSelected(box.isSelected());
                    getWizard().updateButtons();
                }
            });
            panel.add(box);
        }
        tickedFor = dir;
        if (getWizard().getCurrentProgress() == this) {
            getWizard().updateButtons();
        }
        panel.revalidate();
        panel.repaint();
    }

    public void clear() {
        panel.removeAll();
    }

    /**
     * Next is enabled while at least one product is selected.
     */
    public boolean isNextEnabled() {
        Product2[] products = InstallerEnvironment.getInstance().getProject().getSteps();
        for (int i = 0, c = products == null ? 0 : products.length; i < c; i++) {
            if (products[i].getInstallerHandler().isSelected()) {
                return true;
            }
        }
        return false;
    }
}
