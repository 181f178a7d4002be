/*
 * Runs the GUI update wizard. It initialises the installer, builds a ProductUpdateInstaller from
 * the shared updater's options, makes it the current project and applies the installation registry
 * to it. It then runs a fixed sequence of eight pages that ends in a completion message, and a
 * ProgressTransitionHandler tracks those same page objects. After the page runner's start returns,
 * it marks progress complete and warns the user to close running products.
 */
package app.update;

import javax.swing.JOptionPane;

public class GuiUpdateMain {

	public static void run(final PlatformUpdater wizardState) {
		new GuiUpdateMain(wizardState);
	}

	private GuiUpdateMain(final PlatformUpdater wizardState) {
		InstallerInit.init();
		configure();
	}

	private void configure() {
		final PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();

		final UpdateOptions optionPanel = updater.getOptions();
		final ProductUpdateInstaller productUpdateInstaller = new ProductUpdateInstaller(optionPanel);

		try {
			// If the canonical path cannot be resolved, the failure is only logged and the wizard
			// continues.
			optionPanel.setDirectory(InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath());
		} catch (Exception e) {
			Log.error(e);
		}

		// Set cancel guard, installation steps
		WizardPage.setComponentFactory(new GuiCancelGuard(this));
		InstallerEnvironment.getInstance().setProject(productUpdateInstaller);
		InstallationRegistry.applyVpOnlyFrom(productUpdateInstaller);
		InstallationRegistry.applyNonVpOnlyFrom(productUpdateInstaller);

		Log.log("----------------- Update Main (GUI-deprecated) ---------------");
		// Logs a report for this phase, passing three flags that come from comparing the
		// installer's edition character.
		UpdateReporter.report(UpdatePhase.Yes, productUpdateInstaller, (productUpdateInstaller.getEdition2() == 'a'), (productUpdateInstaller.getEdition2() == 'b'),
				(productUpdateInstaller.getEdition2() == 'e'));
		Log.log("---------------------------------------------");

		// Setup pages array
		final InstallationProgress2[] pages = new InstallationProgress2[] {
				new ProxyDialogOwner(),
				new UpdateCheckPage(),
				new UpdatePackPanel2(),
				new DownloadUpdatePanel(),
				new NoUpdatesPage(),
				new UpdateProgressPanel(),
				new DownloadFailedPage(),
				new MessagePage("Update completed.", "Update completed.", false)
		};

		// Setup progress handler; the pages also serve as its progress entries
		final InstallationProgress[] progresses = new InstallationProgress[pages.length];
		// The page objects also serve as progress entries, so the progress handler and the page
		// runner share the same instances.
		System.arraycopy(pages, 0, progresses, 0, pages.length);

		final ProgressHandler progressHandler = new ProgressTransitionHandler(progresses);
		final PageRunner pageRunner = new PageRunner(pages, progressHandler);
		pageRunner.start();

		progressHandler.complete();
		String msg;
		// The wording depends on whether the options report a product as running.
		if (optionPanel.isRunning()) {
			msg = "In order to perform updating, please make sure no other Orbitline product is running.";
		} else {
			msg = "In order to perform updating, please make sure no Orbitline product is running.";
		}
		JOptionPane.showMessageDialog(pageRunner.getDialog(), msg, productUpdateInstaller.getName(), JOptionPane.WARNING_MESSAGE);
	}
}
