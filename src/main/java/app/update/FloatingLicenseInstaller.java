/*
 * Entry point for the license server configuration wizard. It starts a file log, enables debug
 * logging on a "-debug" argument, initialises the installer and runs a five-page sequence ending
 * in a completion message. The confirming cancel handler is set as the wizard's component factory
 * before the pages are built. The project is registered before registry data is applied to its
 * steps.
 */
package app.update;

import java.io.File;

public class FloatingLicenseInstaller {

    public static void main(String args[]) {
        FileLogger.logToFile("license_server_installer", ".log");
        for (int i = 0, c = args == null ? 0 : args.length; i < c; i++) {
            if ("-debug".equals(args[i])) {
                Log.setDebug(true);
            }
        }
        new FloatingLicenseInstaller();
    }

    private FloatingLicenseInstaller() {
        InstallerInit.init();
        runFloatingWizard();
    }

    private void runFloatingWizard() {
        LogConfig.configure(true);
        FloatingLicenseServerPage setup = new FloatingLicenseServerPage();
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(new File(".")));
        InstallerEnvironment.getInstance().setProject(setup);
        WizardPage.setComponentFactory(new CancelConfigurationHandler(this));
        InstallationRegistry.applyAllToProducts(InstallerEnvironment.getInstance().getProject().getSteps());

        InstallationProgress2[] is = new InstallationProgress2[] {
            new ServerSetupScreen(),
            new FloatingLicenseServerPage2(false),
            new LicenseAdminEmailScreen(),
            new ServerInfoScreen(),
            new MessagePage("Floating License Server Configuration completed.", "Thank you for choosing Northwind Modeler.", false)
        };
        // The same pages are copied into an InstallationProgress array for the transition handler,
        // so the runner and the handler share one order. complete is called after start returns.
        InstallationProgress[] progresses = new InstallationProgress[is.length];
        System.arraycopy(is, 0, progresses, 0, is.length);
        ProgressHandler l;
        l = new ProgressTransitionHandler(progresses);
        new PageRunner(is, l).start();
        l.complete();
    }
}
