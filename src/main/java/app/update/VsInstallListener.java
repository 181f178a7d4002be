/*
 * Fills in the install target for the owning product once an IDE installation is found. It ignores
 * targets of other products and nested calls, and picks the newest IDE directory available. It
 * then looks up the suite path registered there for the product code and stores the directory and
 * an InstallationRecord on the target.
 */
package app.update;

import java.io.File;

public class VsInstallListener implements InstallationListener {

    /**
     * Supplies the product code and full name that are matched against each target.
     */
    private final Product2 owner;
    private final EnvironmentSetup edition;
    // guards against re-entrant notifications while one is being handled
    private boolean running = false;

    public VsInstallListener(Product2 owner, EnvironmentSetup edition) {
        this.owner = owner;
        this.edition = edition;
    }

    public void onInstall(InstallTarget target) {
        String productCode;
        String productName;
        String installDir;
        String path;
        File file;
        SuiteProductInfo[] suites;
        int count;
        InstallationRecord listener;

        productCode = owner.getCode();
        productName = owner.getFullName();
        // Events for other products return at once, before the guard is touched.
        if (!productCode.equals(target.getProduct().getCode())) {
            return;
        }

        if (running) {
            return;
        }
        running = true;

        edition.isVs2005Installed();
        // Any one installed version is enough to go on; which directory is used is decided below.
        if  (
            edition.isVs2003Installed() ||
            edition.isVs2012Installed() ||
            edition.isVs2013Installed() ||
            edition.isVs2010Installed() ||
            edition.isVs2008Installed() ||
            edition.isVs2005Installed()
        ) {
            // Newest first: with 2010 and 2005 both present, 2010 is used. If every lookup returns
            // null, nothing is set on the target.
            installDir = edition.getVs2013Dir();
            if (installDir == null) {
                installDir = edition.getVs2012Dir();
            }
            if (installDir == null) {
                installDir = edition.getVs2010Dir();
            }
            if (installDir == null) {
                installDir = edition.getVs2008Dir();
            }
            if (installDir == null) {
                installDir = edition.getVs2005Dir();
            }
            if (installDir == null) {
                installDir = edition.getVs2003Dir();
            }
            path = null;

            if (installDir != null) {
                file = new File(installDir);
                if (file.exists()) {
                    suites =
                    InstallationRegistry.readSuiteProductInfos(file);
                    count = (suites == null ? 0 : suites.length);
                    // Stops at the first suite whose id equals the product code. The path stays
                    // null when the directory is missing or nothing matches, and that null is
                    // stored as the suite path.
                    for (int i=0; path == null && i<count; i++) {
                        if (productCode.equals(suites[i].getId())) {
                            path = suites[i].getSuitePath();
                        }
                    }
                }
                // Set even when the directory does not exist on disk.
                target.setInstallPath(installDir);
                listener = new InstallationRecord(
                    productCode,
                    productName,
                    EditionPropertiesManager.readEdition(owner),
                    installDir
                );
                listener.setSuitePath(path);
                target.setInstalledInfo(listener);
            }
        }

        running = false;
    }

    /**
     * Uninstall events are ignored.
     */
    public void onUninstall(InstallTarget target) {}

}
