/*
 * Entry point whose work is all done in the constructor. It sets up the installer environment,
 * loads the recorded install path of an SdeVsProduct, and runs the first startsdevs.exe found
 * under its data directories as a separate process. It does no ownership check, shows no dialogs
 * and does not exit the JVM.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.update.FileInstallerService;
import app.update.InstallationRegistry;
import app.update.InstallerEnvironment;
import app.update.InstallerInit;
import app.update.Log;
import app.update.Product2;
import app.update.SdeVsProduct;
import app.update.VpInstaller;

public class SDEVS {
	public static void main(String[] args) {
		new SDEVS();
	}

	public SDEVS() {
		InstallerEnvironment.getInstance().setProject(new VpInstaller());
		InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(new File(".")));
		InstallerInit.init();

		Product2 product = createProduct();
		InstallationRegistry.applyAllToProducts(new Product2[] { product });
		String home = product.getInstallerHandler().getInstallPath();

		// If there is no recorded path or the directory is gone, it returns quietly without
		// launching anything.
		if (home == null || !new File(home).exists())
			return;

		String[] dataDirs = product.getDataDirectories();
		File launcherFile = new File(new File(home, dataDirs[0]), "startsdevs.exe");
		if (!launcherFile.exists()) {
			// The remaining data directories are tried in order, and the search stops at the first
			// one that holds the executable. If none does, nothing is run.
			int i = 1;
			int ii = dataDirs.length;
			while (!launcherFile.exists() && i < ii)
				launcherFile = new File(new File(home, dataDirs[i++]), "startsdevs.exe");
		}

		if (launcherFile.exists()) {
			String[] exec = { launcherFile.getAbsolutePath() };
			try {
				Runtime.getRuntime().exec(exec);
			} catch (Exception e) {
				Log.error(e);
			}
		}
	}

	protected Product2 createProduct() {
		return new SdeVsProduct();
	}

	protected String getLauncherLibraryName() {
		return "startsdevs.exe";
	}
}
