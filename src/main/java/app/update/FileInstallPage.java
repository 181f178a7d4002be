/*
 * Wizard page that copies files for the chosen products. start walks each project step and its
 * children depth-first and makes a ProductFiles for every product that is selected or has an
 * update. It hands the array to a FileCopyRunner on a new thread, which shows each task on
 * progressPanel and then advances the wizard. Next and Back stay disabled, and cancelling asks the
 * progress panel, with a warning if it refuses.
 */
package app.update;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FileInstallPage extends WizardPage {

    private final JComponent panel;

    /**
     * Package-visible so FileCopyRunner can start each FileCopyTask on it.
     */
    final ProgressPanel progressPanel;

    public FileInstallPage() {
        JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        panel = content;

        progressPanel = new ProgressPanel();

        // add as first component
        panel.add(progressPanel.getPanel());
    }

    @Override
    public boolean onCancel() {
        // False is returned whatever the progress panel answers; a refused cancel also shows a
        // warning.
        if (!progressPanel.cancel()) {
            DialogUtils.showMessage(SwingUtilities.getRoot(getComponent()), "Cannot cancel the process", InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.WARNING_MESSAGE);
        }
        return false;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    public String getTitle() {
        return "Installing Files";
    }

    public String getDescription() {
        return "Files are being copied...";
    }

    public boolean isSkippable() {
        return false;
    }

    @Override
    public void start() {
        SetupPage setup = InstallerEnvironment.getInstance().getProject();
        // Filled in step order, with parents before their children, and the tasks are created in
        // that order.
        Collection collection = new ArrayList();
        File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();

        Product2[] products = setup.getSteps();

        int count = products == null ? 0 : products.length;

        for (int i = 0; i < count; i++) {
            collectTasks(products[i], installDir, collection);
        }

        ProductFiles[] tasks = new ProductFiles[collection.size()];
        collection.toArray(tasks);

        // The copy runs on a new thread, so start returns at once.
        new Thread(new FileCopyRunner(this, tasks)).start();
    }

    @Override
    public void clear() {
        panel.removeAll();
    }

    public boolean cancel() {
        DialogUtils.showMessage(SwingUtilities.getRoot(getComponent()), "Cannot cancel the process", InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.WARNING_MESSAGE);
        return false;
    }

    private void collectTasks(Product2 product, File installDir, Collection collector) {
        // Products that are neither selected nor updated get no task, but their children are still
        // visited below.
        if (product.getInstallerHandler().isSelected() || product.getInstallerHandler().hasUpdate()) {
            FileMapping[] mappings;

            // Products that are not ProductInfo5 get null mappings, which FileCopyTask treats as
            // nothing to copy.
            if (product instanceof ProductInfo5) {
                // only product info supports mapping
                mappings = UpdateCopyConfigReader.readCopyModels(installDir, (ProductInfo5) product);
            } else {
                mappings = null;
            }

            collector.add(new ProductFiles(this, product, mappings));
        }

        Iterator it = product.getInstallerHandler().getChildren();

        if (it != null) {
            while (it.hasNext()) {
                collectTasks((Product2) it.next(), installDir, collector);
            }
        }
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

}
