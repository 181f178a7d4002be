/*
 * Runs the automatic update wizard from a previously saved update list rather than from an online
 * check. It prepares a ProductUpdateInstaller the same way the GUI update flow does, then copies
 * the saved list into the shared updater. It runs five pages, starting with the file selection
 * panel, marks progress complete, and finally warns the user that other products must not be
 * running.
 */
package app.update;

import javax.swing.JOptionPane;

public class UpdateMain2 {

	public static void run(final PlatformUpdater wizardState) {
		new UpdateMain2(wizardState);
	}

	private UpdateMain2(final PlatformUpdater wizardState) {
		InstallerInit.init();
		configure();
	}

	private void configure() {
		final PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();

		final UpdateOptions optionPanel = updater.getOptions();
		final ProductUpdateInstaller productUpdateInstaller = new ProductUpdateInstaller(optionPanel);

		try {
			// A path resolution failure is only logged, and the wizard continues.
			optionPanel.setDirectory(InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath());
		} catch (Exception e) {
			Log.error(e);
		}

		// Set cancel guard, installation steps
		WizardPage.setComponentFactory(new UpdateCancelGuard(this));
		InstallerEnvironment.getInstance().setProject(productUpdateInstaller);
		InstallationRegistry.applyVpOnlyFrom(productUpdateInstaller);
		InstallationRegistry.applyNonVpOnlyFrom(productUpdateInstaller);

		Log.log("----------------- Update Main (Auto-2) ---------------");
		UpdateReporter.report(UpdatePhase.Yes, productUpdateInstaller, (productUpdateInstaller.getEdition2() == 'a'), (productUpdateInstaller.getEdition2() == 'b'),
				(productUpdateInstaller.getEdition2() == 'e'));
		Log.log("---------------------------------------------");

		// The saved lists become UpdatePackPanel rows. Updates, stored as product descriptors,
		// become status 1. Invalid entries, stored as pending patches, become status 2. Deletes,
		// stored as local patches, become status 3.
		final UpdateList updateList = UpdateStateStore.loadUpdateList();
		// The same server XML serves both as the override file and as the source of product
		// configuration.
		updater.setOverrideFile(updateList.getServerXml());
		updater.loadProductConfigFrom(updateList.getServerXml());
		updater.setProductDescriptors(updateList.getUpdates());
		updater.setPendingPatches(updateList.getInvalid());
		updater.setLocalPatches(updateList.getDeletes());

		// Setup pages array
		final InstallationProgress2[] pages = new InstallationProgress2[] {
				new UpdatePackPanel(),
				new NoUpdatesPage(),
				new UpdateProgressPanel(),
				new DownloadFailedPage(),
				new MessagePage("Update completed.", "Update completed.", false)
		};

		// Setup progress handler; the pages also serve as its progress entries
		final InstallationProgress[] progresses = new InstallationProgress[pages.length];
		// The page objects also serve as progress entries, so the handler and the runner track the
		// same instances.
		System.arraycopy(pages, 0, progresses, 0, pages.length);

		final ProgressHandler progressHandler = new ProgressTransitionHandler(progresses);
		final PageRunner pageRunner = new PageRunner(pages, progressHandler);
		pageRunner.start();

		progressHandler.complete();
		JOptionPane.showMessageDialog(pageRunner.getDialog(),
				"In order to perform updating, please make sure no other Orbitline product is running.",
				productUpdateInstaller.getName(), JOptionPane.WARNING_MESSAGE);
	}
}
