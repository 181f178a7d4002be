/*
 * Runs the automatic update in one pass. start builds a launcher whose constructor fixes the
 * install directory, registers a new ProductUpdateInstaller with the environment, logs a report
 * and hands a fixed list of steps to a ProgressTransitionHandler. The update check step and the
 * download step share one UpdateConfirmer. TEMP_PATH, resolved against the installation directory,
 * locates the state file that UpdateStateStore saves, loads and deletes.
 */
package app.update;

import java.io.File;

/**
 * AutoUpdateLauncher runs the update steps of the automatic update.
 */
public class AutoUpdateLauncher
{
    // path to temp file which save the update list
    public static final String TEMP_PATH = "resources" + File.separator + "com.vp.autoupdate.temp";

    public static void start(PlatformUpdater wizard)
    {
        new AutoUpdateLauncher(wizard);
    }

    private AutoUpdateLauncher(PlatformUpdater wizard)
    {
        run();
    }

    private void run()
        {
        final UpdateOptions options = InstallerEnvironment.getInstance().getWizardState().getOptions();
        String dir = options.getDirectory();
        // A null or empty directory option falls back to the environment's installation directory
        // before it becomes the override.
        if (dir == null || dir.length() == 0) {
             dir = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
        }
    	    ProductGroup.setInstallDirOverride(dir);

        ProductUpdateInstaller p = new ProductUpdateInstaller(options);
        InstallerEnvironment.getInstance().setProject(p);

        Log.print("----------------- Update Main (Auto) ---------------");
        UpdateReporter.report(UpdatePhase.No, p, p.getEdition2() == 'a', p.getEdition2() == 'b', p.getEdition2() == 'e');
        Log.print("---------------------------------------------");

        // prepare steps
        final UpdateConfirmer callbacks = new UpdateConfirmer();
        InstallationProgress[] steps = new InstallationProgress[] {
            new ResolveServerStep(), new UpdateCheckStep(callbacks), new ChangeCheckStep(false),
            new UpdateDeleteStep(), new CheckAvailableUpdatesStep(), new DownloadUpdatesStep(callbacks)
        };

        // run steps
        ProgressTransitionHandler h = new ProgressTransitionHandler(steps);
        h.complete();

    }

}
