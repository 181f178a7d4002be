/*
 * Command-line entry point for the server configuration wizard. main starts file logging, turns on
 * debug logging when any argument equals -debug, and builds the installer. The installer's
 * configure step sets up logging, makes a new server config the current project with a file
 * installer service, and runs four pages that end in a completion message.
 */
package app.update;

import java.io.File;

public class TeamworkServerInstaller {

	public static void main(final String[] args) {
		FileLogger.logToFile("teamwork_server_installer", ".log");

		// A null argument array is treated as having no arguments.
		final int length = (args == null) ? 0 : args.length;
		for (int i = 0; i < length; i++) {
			if ("-debug".equals(args[i])) {
				Log.setDebug(true);
			}
		}
		new TeamworkServerInstaller();
	}

	private TeamworkServerInstaller() {
		InstallerInit.init();
		configure();
	}

	private void configure() {
		LogConfig.configure(true);

		final TeamworkServerConfig serverConfig = new TeamworkServerConfig();

		// The relative path resolves against the process working directory.
		InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(new File(".")));
		InstallerEnvironment.getInstance().setProject(serverConfig);

		WizardPage.setComponentFactory(new ServerCancelGuard(this));
		InstallationRegistry.applyAllToProducts(InstallerEnvironment.getInstance().getProject().getSteps());

		final InstallationProgress2[] pages = new InstallationProgress2[] {
				new ShutdownStep(),
				new TeamworkServerStep(),
				new TeamworkServerOption(), new MessagePage("Teamwork Server Configuration completed.", "Thank you for choosing Teamwork Server.", false)
		};

		// Setup progress handler; the pages also serve as its progress entries
		final InstallationProgress[] progresses = new InstallationProgress[pages.length];
		System.arraycopy(pages, 0, progresses, 0, pages.length);

		final ProgressHandler progressHandler = new ProgressTransitionHandler(progresses);
		final PageRunner pageRunner = new PageRunner(pages, progressHandler);
		pageRunner.start();

		progressHandler.complete();
	}
}
