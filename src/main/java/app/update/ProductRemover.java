package app.update;

import java.io.File;
import java.util.Iterator;

/**
 * Commits or removes a product's installation: its pending edition choice, registry entry,
 * installed-file list, edition, shortcuts and launcher, and the same for its selected
 * sub-products.
 */
public class ProductRemover {

    private ProductRemover() {
    }

    /**
     * Registers the product and lays down its records, shortcuts and launcher around the product's
     * own set-up steps; sub-products follow when they are selected.
     */
    public static void install(Product2 product) {
        Log.info(">>> install product: " + product.getCode());
        product.getInstallerHandler().runTasks();
        InstallationRegistry.registerProduct(product);
        product.onPreSetup();
        ProductInstalledFiles.saveFileConfig(product);
        EditionPropertiesManager.saveEdition(product);
        ShortcutManager.onProductInstalled(product);
        LauncherManager.installLauncher(product);
        product.onInstall();

        Iterator children = product.getInstallerHandler().getChildren();
        while (children.hasNext()) {
            Product2 child = (Product2) children.next();
            if (child.getInstallerHandler().isSelected()) {
                install(child);
            }
        }
    }

    /**
     * Removes the sub-products first, then the product's shortcuts, launcher, installed files,
     * installed-file list, edition and registry entry. A product that this suite has not installed
     * and that has no files copied in this run has nothing to remove.
     */
    public static void uninstall(Product2 product) {
        InstallTarget target = product.getInstallerHandler();
        Iterator children = target.getChildren();
        while (children.hasNext()) {
            uninstall((Product2) children.next());
        }
        String installPath = target.getInstallPath();
        if (installPath == null || (!target.isInstalled() && target.getInstalledFiles().length == 0)) {
            return;
        }
        Log.info(">>> uninstall product: " + product.getCode() + ", " + installPath);
        product.onUninstall();
        ShortcutManager.deleteShortcuts(product);
        LauncherManager.uninstallLauncher(product);

        ProductInstalledFiles.loadFileConfig(product);
        InstalledFile[] files = target.getInstalledFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i].isAbsolutePath() ? new File(files[i].getTargetPath()) : new File(installPath, files[i].getTargetPath());
            if (file.isFile()) {
                InstallerEnvironment.getInstance().delete(file);
            }
        }
        ProductInstalledFiles.deleteInstalledFiles(product);
        EditionPropertiesManager.cleanupEdition(product);
        InstallationRegistry.unregisterProduct(product);
    }
}
