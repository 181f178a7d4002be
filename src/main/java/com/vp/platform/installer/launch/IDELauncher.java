/*
 * Base for the IDE launchers. Subclasses supply the product, the launcher library file name and
 * the IDE type, and run does everything else. It sets up the installer environment, loads the
 * recorded install data, and checks three things: the product is installed, its directory exists,
 * and it was installed from this installer's directory. It then starts a Java process that runs
 * sderunner.SDERunner from the library, with the IDE type and path passed as system properties,
 * and exits the JVM.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import javax.swing.JOptionPane;

import app.update.ApplicationRegistration;
import app.update.FileInstallerService;
import app.update.InstallationRegistry;
import app.update.InstallerEnvironment;
import app.update.InstallerInit;
import app.update.Log;
import app.update.ProcessFactory;
import app.update.ProductInfo5;
import app.update.InstallationRecord;
import app.update.Product2;
import app.update.VpInstaller;

public abstract class IDELauncher {
	protected abstract ProductInfo5 createProduct();
	protected abstract String getLauncherLibraryName();
	protected abstract String getIdeType(ProductInfo5 pInfo, File ideInstallDir);
	/**
	 * The result is appended directly to the install path in -Dsde.idepath, so an override must
	 * include its own separator.
	 */
	protected String getExtraPathForIDE() {
		return "";
	}

	public final void run() {
		File libraryPath = new File(".");
		InstallerEnvironment env = InstallerEnvironment.getInstance();
		env.setProject(new VpInstaller());
		env.setInstallerService(new FileInstallerService(libraryPath));
		InstallerInit.init();
		try {
			String javaHome = System.getProperty("java.home");
			String javaBin = javaHome + File.separator + "bin" + File.separator + "java";
			ProductInfo5 pInfo = createProduct();
			// Fills the product's installer handler from the recorded installations. The installed
			// info and install path read below depend on this step.
			InstallationRegistry.applyAllToProducts(new Product2[] { pInfo });
			
			InstallationRecord installedInfo = pInfo.getInstallerHandler().getInstalledInfo();
			if (installedInfo == null) {
				JOptionPane.showMessageDialog(null, pInfo.getFullName() + " has not been installed.", "Visual Paradigm", JOptionPane.ERROR_MESSAGE);
			}
			else {
				String home = pInfo.getInstallerHandler().getInstallPath();
				File installDir = (home != null) ? new File(home) : null;
				if (installDir == null || !installDir.exists()) {
					JOptionPane.showMessageDialog(null, "Startup Failed. Installation directory not found: \"" + home + "\".", "Visual Paradigm", JOptionPane.ERROR_MESSAGE);
				}
				else {
					File installationDirectory = InstallerEnvironment.getInstance().getInstallationDirectory();
					try {
						// The canonical path of this installer's directory must equal the suite
						// path recorded for the installation. Otherwise a dialog points to the
						// installer that owns the product.
						if (installationDirectory.getCanonicalPath().equals(installedInfo.getSuitePath())) {
							String[] dataDirs = pInfo.getDataDirectories();
							int i = 0;
							// Data directories are tried in order. If none holds the library, the
							// path built from the last directory is used anyway.
							File launcherFile = new File(home + File.separator + dataDirs[i++] + File.separator + getLauncherLibraryName());
							while (!launcherFile.exists() && i < dataDirs.length) {
								launcherFile = new File(home + File.separator + dataDirs[i++] + File.separator + getLauncherLibraryName());				
							}
							String libLocation = launcherFile.getPath();
							String[] exec = new String[] {
								javaBin,
								"-Dsde.idetype=" + getIdeType(pInfo, installDir),
								"-Dsde.idepath=" + home + getExtraPathForIDE(),
								"-classpath",
								libLocation,
								"sderunner.SDERunner"
							};
							
							StringBuffer buf = new StringBuffer();
							for (int j = 0, jj = exec.length; j < jj; j++) {
								buf.append(exec[j] + " ");
							}
							Log.info("************ launch : " + System.getProperty("line.separator") + buf.toString());
							
							final ApplicationRegistration appReg = ProcessFactory.getInstance().getRegistration();
							appReg.setCommand(exec);
							appReg.setOutputListener(new LauncherLogListener(this));			
				
							// Started without waiting; its error output is logged at debug level.
							appReg.register(false);
						}
						else {
							JOptionPane.showMessageDialog(null, pInfo.getFullName() + " (installed by Visual Paradigm \"" + home + "\""
									+ "is not belong to this Visual Paradigm \"" + installationDirectory.getAbsolutePath() + "\".\n\n"
									+ "Please go to \"" + installedInfo.getSuitePath() + "\" to start " + pInfo.getFullName() + ".");
						}
					} catch (Exception ex) {
					}
				}
			}
		} catch (Exception ex) {
			Log.info(ex);
		}

		// Reached after every outcome, including the error dialogs and any exception logged above.
		System.exit(0);
	}
}
