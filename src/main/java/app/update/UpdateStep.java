/*
 * Page that installs pending product updates. Its constructor stacks a title, a message, a busy
 * panel, a progress panel and a glue filler in a grid bag. activate hides both panels, applies the
 * installation registry from the current ProductUpdateInstaller and starts a thread running
 * UpdateStepRunner, which calls applyUpdates and then advances the wizard. applyUpdates gathers
 * the products needing an update, sums their files into the progress maximum and starts a copy
 * task per product. As a page it is always advanceable and has no bottom component.
 */
package app.update;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class UpdateStep implements Page {
    private final UpdateController owner;
    private final String title;

    private final ProgressPanel busyPanel;
    private final ProgressPanel progress;

    private final JComponent panel;

    /**
     * Set by the StepWizard constructor through setWizard; read by UpdateStepRunner to advance.
     */
    StepWizard wizard;


    public UpdateStep(UpdateController controller) {
        // Default title used when none is given.
        this(controller, "Apply updates");
    }

    public UpdateStep(UpdateController controller, String title) {
        this.owner = controller;
        this.title = title;

        JComponent titleLabel = UiHelper.createTitle(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(20.0F));
        String message;
        // Platform code 'a' gets a longer message warning that the step may take minutes; every
        // other code gets the short one.
        switch (InstallerEnvironment.getInstance().getPlatformCode()) {
            case 'a':
                message = "Finalizing IDE integration. May process few minutes especially for IDE Integration for Visual Studio.";
                break;
            default:
                message = "Finalizing...";
        }

        JTextArea descLabel = UiHelper.createTextArea(message);
        final ProgressPanel busy = new ProgressPanel();
        // Neither the busy panel nor the progress panel offers cancelling.
        busy.setCancelable(false);

        final ProgressPanel progressPanel = new ProgressPanel();
        progressPanel.setCancelable(false);

        // Glue in the last row alone gets weighty 1, so it takes all spare height and keeps the
        // other rows at the top.
        Component spring = Box.createGlue();

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
        panel.setOpaque(false);
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);
        GridBagConstraints cnst = new GridBagConstraints();
        // Each part takes a full row.
        cnst.anchor = GridBagConstraints.WEST;
        cnst.gridwidth = GridBagConstraints.REMAINDER;
        cnst.weightx = 1.0D;
        cnst.fill = GridBagConstraints.HORIZONTAL;
        // setConstraints copies the constraints, so later changes to cnst affect only later
        // components: title with no inset, message 14 above and 28 left, busy 5 above, progress 28
        // above, glue back at left 0.
        layout.setConstraints(titleLabel, cnst);
        cnst.insets.top = 14;
        cnst.insets.left += 28;
        layout.setConstraints(descLabel, cnst);
        cnst.insets.top = 5;
        layout.setConstraints(busy.getPanel(), cnst);
        cnst.insets.top = 28;
        layout.setConstraints(progressPanel.getPanel(), cnst);
        cnst.insets.left -= 28;
        cnst.weighty = 1.0D;
        layout.setConstraints(spring, cnst);
        panel.add(titleLabel);
        panel.add(descLabel);
        panel.add(busy.getPanel());
        panel.add(progressPanel.getPanel());
        panel.add(spring);
        this.panel = panel;
        this.busyPanel = busy;
        this.progress = progressPanel;
    }

    public void setWizard(StepWizard wizard) {
        this.wizard = wizard;
    }

    public StepWizard getWizard() {
        return this.wizard;
    }


    public String getTitle() {
        return this.title;
    }

    public boolean isFinishable() {
        // Before any page is current, only the first page counts as finishable; afterwards any
        // page at or before the current index does, e.g. current 2 makes index 1 finishable but
        // not 3.
        int index = this.getWizard().indexOf(this);
        return this.getWizard().getCurrentStep() == null ? index == 0 : this.getWizard().getCurrentIndex() >= index;
    }

    public void activate() {
        // Both panels start hidden; applyUpdates shows them only when there is something to
        // update.
        busyPanel.getPanel().setVisible(false);
        progress.getPanel().setVisible(false);

        ProductUpdateInstaller installer = (ProductUpdateInstaller) InstallerEnvironment.getInstance().getProject();
        InstallationRegistry.applyAllFrom(installer);

        // The copy work runs on a new thread, which advances the wizard when it finishes.
        new Thread(new UpdateStepRunner(this)).start();
    }

    public void resetProgress() {
        try {
            // Fills the bar to its maximum when one was set; with maximum 0 nothing changes, and
            // any exception is ignored.
            if (progress != null && progress.getProgressBar().getMaximum() > 0) {
                progress.getProgressBar().setValue(progress.getProgressBar().getMaximum());
            }
        } catch (Exception e) {
        }
    }


    public void onBegin() {
    }

    public JComponent getPanel() {
        return this.panel;
    }

    public JComponent getBottomComponent() {
        // No bottom component, so StepWizard adds nothing after the spacer for this page.
        return null;
    }


    public boolean isAdvanceable() {
        // Always true, so StepWizard stretches this page's panel to the viewport height.
        return true;
    }

    private ProductInfo5[] collectProducts() {
        Collection products = new ArrayList();

        Product2[] installedProducts = InstallerEnvironment.getInstance().getProject().getSteps();
        // A null array counts as no products.
        int max = installedProducts == null ? 0 : installedProducts.length;

        for (int i = 0; i < max; ++i) {
            Product2 product = installedProducts[i];
            this.collectProductsFrom(product, products);
        }

        // The array keeps the order in which the depth-first walk met the nodes.
        ProductInfo5[] arr = new ProductInfo5[products.size()];
        products.toArray(arr);
        return arr;
    }

    /**
     * Walks a product's children whenever the product or a child needs an update; only ProductInfo5
     * nodes that need one are collected.
     */
    private void collectProductsFrom(Product2 product, Collection products) {
        // File configuration loads for every visited node, before its update check.
        ProductInstalledFiles.loadFileConfig(product);
        if (product.getInstallerHandler().hasUpdate() || product.getInstallerHandler().hasChildUpdates()) {
            if (product instanceof ProductInfo5 && product.getInstallerHandler().hasUpdate()) {
                products.add(product);
            }

            Iterator children = product.getInstallerHandler().getChildren();
            if (children != null) {
                while (children.hasNext()) {
                    Product2 child = (Product2) children.next();
                    this.collectProductsFrom(child, products);
                }
            }

        }
    }

    final void applyUpdates() {
        ProductInfo5[] products = this.collectProducts();
        int max = products == null ? 0 : products.length;
        // With nothing to update, the panels stay hidden and no status is set.
        if (max > 0) {
            File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();
            // The progress panel appears only for more than one product; a single product uses the
            // busy panel alone.
            if (!this.busyPanel.getPanel().isVisible()) {
                this.busyPanel.getPanel().setVisible(true);
                if (max > 1) {
                    this.progress.getPanel().setVisible(max > 1);
                    this.progress.setStatusText("Updating " + max + " Products");
                }
            }

            // Bar maximum is the summed file count of every target, e.g. targets of 10 and 30
            // files give 40.
            int total = 0;

            for (int p = 0; p < max; ++p) {
                ProductInfo5 product = products[p];
                FileMapping[] files = UpdateCopyConfigReader.readCopyModels(installDir, product);
                int fileCount = files == null ? 0 : files.length;

                for (int f = 0; f < fileCount; ++f) {
                    FileMapping file = files[f];
                    // Each mapping's target path is resolved under the installation directory; a
                    // null mapping array counts as zero files.
                    int size = FileCopier.countFiles(new File(installDir, file.getTargetPath()));
                    total += size;
                }
            }

            progress.getProgressBar().setMaximum(total);

            for (int i = 0; i < max; ++i) {
                ProductInfo5 product = products[i];
                // Status counts from 1, e.g. the second of three products shows [2/3]; every
                // ProductCopyTask shares the same progress panel.
                progress.setStatusText("Updating " + max + " Products [" + (i + 1) + "/" + max + "]");
                progress.setMessageText(product.getFullName());
                busyPanel.startAction(new ProductCopyTask(product, progress), true);
            }

            // Set once the loop has started every copy task.
            progress.setStatusText("Done");
        }

    }

    public Color foregroundFor(JComponent comp) {
        // Fixed light gray for any component.
        return new Color(160, 160, 160);
    }

    public void applyForeground(JComponent comp) {
        comp.setForeground(this.foregroundFor(comp));
    }

    public JComponent decorate(JComponent comp) {
        // Returns the component unchanged.
        return comp;
    }
}
