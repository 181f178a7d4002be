/*
 * Entry point that runs a fixed-order installation wizard. It starts a file log and turns on debug
 * logging when any argument is exactly "debug". It then initialises the installer and registers a
 * setup project and a file-based installer service. Finally it walks the project through product
 * selection, IDE configuration, download, file install, file check, IDE integration and a closing
 * message. The project must be registered before the page list is built, because the closing
 * message reads the project name.
 */
package app.update;

import java.io.File;

public class DbvaIntegrationInstaller {

    public static void main(String args[]) {
        FileLogger.logToFile("dbva_integration_installer", ".log");
        try {
            for (int i = 0, c = args == null ? 0 : args.length; i < c; i++) {
                if ("debug".equals(args[i])) {
                    Log.setDebug(true);
                }
            }
        } catch (Exception ex) {
        }
        try {
            new DbvaIntegrationInstaller();
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
    }

    public DbvaIntegrationInstaller() {
        InstallerInit.init();
        runDbvaWizard();
    }

    private void runDbvaWizard() {
        DbvaIntegrationPage setup = new DbvaIntegrationPage();
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(new File(".")));
        InstallerEnvironment.getInstance().setProject(setup);
        InstallationRegistry.applyAllToProducts(setup.getSteps());
        InstallationProgress2[] is = new InstallationProgress2[] {
            new ProductSelectionPage(),
            new IdeConfigStep(),
            new DownloadPage(),
            new FileInstallPage(),
            new FileCreationCheckPage(),
            new IdeIntegrationPage(),
            new MessagePage("Installation completed.", "Thank you for choosing " + InstallerEnvironment.getInstance().getProject().getName(), false)
        };
        InstallationProgress[] progresses = new InstallationProgress[is.length];
        System.arraycopy(is, 0, progresses, 0, is.length);
        ProgressHandler l;
        l = new ProgressTransitionHandler(progresses);
        new PageRunner(is, l).start();
        l.complete();
    }
}
