/*
 * Entry point for an IDE integration wizard whose setup project is built for one edition. Any
 * argument equal to "debug" enables debug logging. The edition is the first argument, unless there
 * are no arguments or the first one is "debug", in which case "Enterprise" is used. So
 * ["Standard", "debug"] installs "Standard" with debug on. The project and installer service are
 * registered before the seven pages are built, because the closing message reads the project name.
 */
package app.update;

import java.io.File;

public class ProductIntegrationInstaller {

    public static void main(String args[]) {
        FileLogger.logToFile("vp_integration_installer", ".log");
        try {
            for (int i = 0, c = args == null ? 0 : args.length; i < c; i++) {
                if ("debug".equals(args[i])) {
                    Log.setDebug(true);
                }
            }
        } catch (Exception ex) {
        }
        try {
            if (args == null || args.length == 0 || "debug".equals(args[0])) {
                new ProductIntegrationInstaller("Enterprise");
            } else {
                new ProductIntegrationInstaller(args[0]);
            }
        } catch (Throwable t) {
            // Any failure while building or running the wizard prints the trace and ends the
            // process with status 1.
            t.printStackTrace();
            System.exit(1);
        }
    }

    public ProductIntegrationInstaller(String edition) {
        InstallerInit.init();
        runIntegrationWizard(edition);
    }

    private void runIntegrationWizard(String edition) {
        IdeIntegrationInstaller setup = new IdeIntegrationInstaller(edition);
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
            new MessagePage("Installation completed.", "Thank you for choosing " + InstallerEnvironment.getInstance().getProject().getName(), false, true)
        };
        InstallationProgress[] progresses = new InstallationProgress[is.length];
        System.arraycopy(is, 0, progresses, 0, is.length);
        ProgressHandler l;
        l = new ProgressTransitionHandler(progresses);
        new PageRunner(is, l).start();
        l.complete();
    }
}
