/*
 * Entry point for a three-page wizard: download, environment check and a completion message. After
 * starting its log and reading "-debug", it returns without doing anything when PathValidator
 * rejects the launch. Otherwise it initialises the installer, registers the project and installer
 * service, applies registry data to the project's steps and runs the pages.
 */
package app.update;

import java.io.File;

public class LogizianInstaller2 {

    public static void main(String args[]) {
        FileLogger.logToFile("logizian_installer", ".log");
        for (int i = 0, c = args == null ? 0 : args.length; i < c; i++) {
            if ("-debug".equals(args[i])) {
                Log.setDebug(true);
            }
        }
        if (!PathValidator.isApplicable("Logizian Installation")) {
            return;
        }
        new LogizianInstaller2();
    }

    private LogizianInstaller2() {
        InstallerInit.init();
        runLogizianWizard();
    }

    private void runLogizianWizard() {
        LogConfig.configure(true);
        LogizianInstaller setup = new LogizianInstaller();
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(new File(".")));
        InstallerEnvironment.getInstance().setProject(setup);
        InstallationRegistry.applyAllToProducts(InstallerEnvironment.getInstance().getProject().getSteps());
        // The project must already be registered here, because the closing message reads its name.
        InstallationProgress2[] is = new InstallationProgress2[] { new DownloadPage(), new EnvironmentCheckPage(), new MessagePage("Installation completed.", "Thank you for choosing " + InstallerEnvironment.getInstance().getProject().getName(), true) };
        InstallationProgress[] progresses = new InstallationProgress[is.length];
        System.arraycopy(is, 0, progresses, 0, is.length);
        ProgressHandler l;
        l = new ProgressTransitionHandler(progresses);
        new PageRunner(is, l).start();
        l.complete();
    }
}
