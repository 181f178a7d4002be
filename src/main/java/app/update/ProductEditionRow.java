/*
 * Wizard step row showing a product's name and version, plus an edition chooser when the product
 * offers editions. Choosing an edition updates the target at once, and an EditionTask built on the
 * same combo is added to the target. Validation always passes, and apply points the target at the
 * environment's installation directory.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProductEditionRow implements WizardStep {

    private final InstallTarget target;
    private final Component panel;
    private final boolean enabled;

    ProductEditionRow(InstallTarget target, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
        Product2 product = target.getProduct();
        JComponent p = new LogConfig(product);
        JLabel l = new JLabel(product.getFullNameWithVersion());
        EditionCombo combo = null;
        String[] editions = product.getEditions();
        // With a null or empty edition list, no combo, listener or task is created, and the row
        // shows only the label.
        if (editions != null && editions.length > 0) {
            combo = new EditionCombo(product.getEditions(), target.getTargetEdition(), product.getEdition());
            combo.addItemListener(new EditionComboListener(this, target, combo));
            target.addTask(new EditionTask(combo));
        }
        JPanel pp = new JPanel();
        pp.setOpaque(false);
        pp.setLayout(new BoxLayout(pp, BoxLayout.X_AXIS));
        pp.add(l);
        if (combo != null) {
            pp.add(Box.createHorizontalStrut(5));
            pp.add(combo.getComponent());
        }
        p.add(pp, BorderLayout.CENTER);
        panel = p;
    }

    public Component getComponent() {
        return panel;
    }

    /**
     * The enabled flag given by the factory is reported as the optional flag.
     */
    public boolean isOptional() {
        return enabled;
    }

    public final boolean validate(String[] message, Component[] focus) {
        return true;
    }

    public void apply() {
        target.setInstallPath(InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath());
    }

    public void onEnter() {
    }

    public void onLeave() {
    }
}
