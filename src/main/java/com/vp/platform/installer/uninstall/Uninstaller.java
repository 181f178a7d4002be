/*
 * Subclasses supply the products and run() does the rest of the uninstall. It sets up logging and
 * the installer environment, checks permission, then walks the products in order and acts only on
 * the first whose target shows an installation or installed files. That product is removed after a
 * Yes/No prompt, or straight away in silent mode. If no product is found, bundled products are
 * pointed to their host installation and the first product is reported as not installed. Every
 * path ends the JVM, with status 0 only after a removal.
 */
package com.vp.platform.installer.uninstall;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

import app.update.VpInstaller;
import app.update.FileInstallerService;
import app.update.FileLogger;
import app.update.InstallerEnvironment;
import app.update.InstallerInit;
import app.update.InstallationRegistry;
import app.update.InstallTarget;
import app.update.Log;
import app.update.Product2;
import app.update.ProductRemover;

public abstract class Uninstaller
{

	public Uninstaller()
	{
	}

	private boolean checkPermission()
	{
		return InstallerEnvironment.getInstance().hasPermission((Component)null);
	}

	protected final void run(String args[])
	{
		boolean silent = false;
		boolean uninstalled = false;
		// Silent mode needs exactly one argument equal to "silent"; any other argument list, such
		// as ["silent", "x"], runs with dialogs.
		if(args != null && args.length == 1 && "silent".equals(args[0]))
			silent = true;
		try
		{
			InstallerInit.init();
			FileLogger.logToFile("suite_uninstaller_idv", ".log");
			// The installer service is rooted at the current working directory, so the directory
			// the uninstaller is launched from matters.
			InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(new File(".")));
			InstallerEnvironment.getInstance().setProject(new VpInstaller());
			// When permission is refused, the finally block still runs and exits with status 1
			// without touching any product.
			if(!checkPermission())
				return;
			try
			{
				Product2 products[] = createProducts();
				// Called once on the whole array, before the loop inspects any target.
				InstallationRegistry.applyAllToProducts(products);
				int numberOfProducts = products.length;
				boolean found = false;
				int i = 0;
				do
				{
					// The loop stops after the first product that shows an installation, even when
					// its directory is missing or the user answers No, so later products are never
					// checked.
					if(i >= numberOfProducts || found)
						break;
					Product2 product = products[i];
					InstallTarget target = product.getInstallerHandler();
					// Leftover installed files count as found even when the target is not marked
					// installed; then targetDir stays null and dirExists stays true, so removal is
					// still offered.
					if(target.isInstalled() || target.getInstalledFiles().length > 0)
					{
						found = true;
						String targetDir = null;
						boolean dirExists = true;
						if(target.isInstalled())
						{
							targetDir = target.getInstallPath();
							// A recorded path that no longer exists on disk blocks removal, and
							// the error shows that path; a null path blocks removal too and
							// appears as "null".
							dirExists = targetDir != null && (new File(targetDir)).exists();
						}
						if(dirExists)
						{
							// In silent mode the answer counts as Yes without prompting.
							boolean isYes = silent;
							if(!silent)
							{
								int result = JOptionPane.showConfirmDialog(null, "Are you sure you want to uninstall " + product.getFullName() + "?", "Uninstall " + product.getFullName(), JOptionPane.YES_NO_OPTION);
								isYes = result == JOptionPane.YES_OPTION;
							}
							if(isYes)
							{
								ProductRemover.uninstall(product);
								if(!silent)
									JOptionPane.showMessageDialog(null, product.getFullName() + " has been uninstalled.", "Uninstall " + product.getShortName(), JOptionPane.INFORMATION_MESSAGE);
								else
									Log.info(product.getFullName() + " has been uninstalled.");
								// Only this assignment makes the final exit status 0.
								uninstalled = true;
							}
						} else
						if(!silent)
							JOptionPane.showMessageDialog(null, "Installation directory not found: \"" + targetDir + "\".", "Example Studio", JOptionPane.ERROR_MESSAGE);
						else
							Log.info("Installation directory not found: \"" + targetDir + "\".");
					}
					i++;
				} while(true);
				// found is still false here only when no product showed an installation or
				// installed files.
				if(!found)
				{
					// Point to the installation that bundles the product and owns its uninstaller
					for(i = 0; i < numberOfProducts && !found; i++)
					{
						Product2 product = products[i];
						InstallTarget target = product.getInstallerHandler();
						// found is never set in this loop, so every bundled product with a host
						// suite path is reported, and the not-installed message below still
						// follows.
						if(target.isBundled() && target.getHostInstallation() != null && target.getHostInstallation().getSuitePath() != null)
							if(!silent)
								JOptionPane.showMessageDialog(null, product.getFullName() + " is installed in " + "\"" + target.getHostInstallation().getSuitePath() + "\".\n" + "Please use the Uninstaller on " + "\"" + target.getHostInstallation().getSuitePath() + ".\n", "Example Studio", JOptionPane.WARNING_MESSAGE);
							else
								Log.info(product.getFullName() + " is installed in " + "\"" + target.getHostInstallation().getSuitePath() + "\".\n" + "Please use the Uninstaller on " + "\"" + target.getHostInstallation().getSuitePath() + ".");
					}

				}
				// The message reads products[0], so an empty array from createProducts throws here
				// and the exception is only logged.
				if(!found)
					if(!silent)
						JOptionPane.showMessageDialog(null, products[0].getFullName() + " has not been installed.", "Example Studio", JOptionPane.ERROR_MESSAGE);
					else
						Log.info(products[0].getFullName() + " has not been installed.");
			}
			catch(Exception e)
			{
				// Failures are only logged; the exit status then depends on whether a removal had
				// already finished.
				Log.error(e);
			}
		}
		finally
		{
			// Exiting in finally ends the JVM on every path, including the early return and
			// uncaught errors, so nothing runs after run().
			if(uninstalled)
				System.exit(0);
			else
				System.exit(1);
		}
	}

	/**
	 * Returns the products to check in priority order; it must hold at least one element, because
	 * the not-installed message reads element 0.
	 */
	protected abstract Product2[] createProducts();
}
