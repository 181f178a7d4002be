/*
 * Runs an update without a user interface. The install directory is fixed as in the other
 * launchers, the start time is logged, a new ProductUpdateInstaller is registered and a fixed step
 * list is run. ChangeCheckStep receives true as its quiet flag. UpdateApplyStep then builds the
 * patch lists, leaving excluded pending patches out unless the run is internal.
 */
package app.update;

import java.util.Date;

public class QuietUpdateLauncher
{
    public static void start(PlatformUpdater wizard)
    {
        new QuietUpdateLauncher(wizard);
    }

    private QuietUpdateLauncher(PlatformUpdater wizard)
    {
        run();
    }

    private void run()
    {
        final UpdateOptions options = InstallerEnvironment.getInstance().getWizardState().getOptions();
        String dir = options.getDirectory();
        // An empty directory option falls back to the environment's installation directory.
        if (dir == null || dir.length() == 0) {
             dir = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
        }
    	    ProductGroup.setInstallDirOverride(dir);

        Log.info("Quiet Update, " + new Date(System.currentTimeMillis()));
        Log.info("Directory: " + dir);

        ProductUpdateInstaller p = new ProductUpdateInstaller(options);
        InstallerEnvironment.getInstance().setProject(p);

        Log.print("----------------- Update Main (NO UI) ---------------");
        UpdateReporter.report(UpdatePhase.No, p, p.getEdition2() == 'a', p.getEdition2() == 'b', p.getEdition2() == 'e');
        Log.print("---------------------------------------------");

        // prepare steps
        InstallationProgress[] steps = new InstallationProgress[] {
            new FindServerStep(), new CheckUpdateProgramStep(), new ChangeCheckStep(true),
            new UpdateApplyStep(), new CheckAvailableUpdatesStep(), new ProgramInstallStep(), 
            new FinishUpdateStep()
        };

        // run steps
        ProgressTransitionHandler h = new ProgressTransitionHandler(steps);
        h.complete();
    }

}
