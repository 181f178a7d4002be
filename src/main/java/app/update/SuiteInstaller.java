/*
 * Entry point for the main suite installer. It reads debug and product-selection arguments,
 * returns early if PathValidator rejects the launch, and otherwise runs the full eight-page
 * wizard. Products named after a "selectedProducts" argument are preselected by code before the
 * pages start.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class SuiteInstaller {

    public static void main(String args[]) {
        FileLogger.logToFile("suite_installer", ".log");
        Collection names = null;
        // Each argument is added before it is tested, and only once a list exists. So the
        // "selectedProducts" token itself is left out, while later arguments, even "-debug", are
        // kept. Example: ["selectedProducts", "A", "B", "A"] gives [A, B]. Without the token,
        // names stays null and nothing is preselected.
        for (int i = 0, c = args == null ? 0 : args.length; i < c; i++) {
            if (names != null && !names.contains(args[i])) {
                names.add(args[i]);
            }
            if ("-debug".equals(args[i])) {
                Log.setDebug(true);
            } else if ("selectedProducts".equals(args[i])) {
                names = new ArrayList();
            }
        }
        if (!PathValidator.isApplicable("Northwind Modeler Installation")) {
            return;
        }
        new SuiteInstaller(names);
    }

    private SuiteInstaller(Collection productsToBeInstall) {
        InstallerInit.init();
        installSelectedProducts(productsToBeInstall);
    }

    private void installSelectedProducts(Collection productsToBeInstall) {
        LogConfig.configure(true);
        VpInstaller setup = new VpInstaller();
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(new File(".")));
        InstallerEnvironment.getInstance().setProject(setup);
        InstallationRegistry.applyAllToProducts(InstallerEnvironment.getInstance().getProject().getSteps());
        if (productsToBeInstall != null) {
            Product2[] products = setup.getSteps();
            for (int i = 0, c = products == null ? 0 : products.length; i < c; i++) {
                // Only products whose code is in the list are selected; the others are left
                // untouched.
                if (productsToBeInstall.contains(products[i].getCode())) {
                    products[i].getInstallerHandler().setSelected(true);
                }
            }
        }
        InstallationProgress2[] is = new InstallationProgress2[] {
            new ProductSelectionPage(),
            new IdeConfigStep(),
            new DownloadPage(),
            new EnvironmentCheckPage(),
            new FileInstallPage(),
            new FileCreationCheckPage(),
            new IdeIntegrationPage(),
            new MessagePage("Installation completed.", "Thank you for choosing " + InstallerEnvironment.getInstance().getProject().getName(), true)
        };
        InstallationProgress[] progresses = new InstallationProgress[is.length];
        System.arraycopy(is, 0, progresses, 0, is.length);
        ProgressHandler l;
        l = new ProgressTransitionHandler(progresses);
        new PageRunner(is, l).start();
        l.complete();
    }
}
