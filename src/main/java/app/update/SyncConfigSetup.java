/*
 * Runs a two-page wizard that configures the update synchronizer. After installer initialisation
 * it installs a cancel guard and makes a new UpdateSynchronizerConfig the current project. Only
 * then does it build the configuration page and a completion message and hand them to a page
 * runner. The same page objects serve as the progress handler's entries.
 */
package app.update;

public class SyncConfigSetup {

	public static void run(final PlatformUpdater wizardState) {
		new SyncConfigSetup(wizardState);
	}

	private SyncConfigSetup(final PlatformUpdater wizardState) {
		InstallerInit.init();
		configure();
	}

	private void configure() {
		final UpdateSynchronizerConfig synchronizerConfig = new UpdateSynchronizerConfig();

		// Set cancel guard, installation steps
		WizardPage.setComponentFactory(new SyncCancelGuard(this));

		InstallerEnvironment.getInstance().setProject(synchronizerConfig);
		// Installation state is applied to the synchronizer's steps.
		InstallationRegistry.applyAllToProducts(synchronizerConfig.getSteps());

		final InstallationProgress2[] pages = new InstallationProgress2[] {
				new SynchronizerConfigPage(),
				new MessagePage("Update Synchronizer Configuration completed.", "Update Synchronizer Configuration completed.", false)
		};

		// Setup progress handler; the pages also serve as its progress entries
		final InstallationProgress[] progresses = new InstallationProgress[pages.length];
		System.arraycopy(pages, 0, progresses, 0, pages.length);

		final ProgressHandler progressHandler = new ProgressTransitionHandler(progresses);
		final PageRunner pageRunner = new PageRunner(pages, progressHandler);
		pageRunner.start();

		// Progress is marked complete once the page runner's start returns.
		progressHandler.complete();
	}
}
