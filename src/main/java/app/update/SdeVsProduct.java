package app.update;

import com.vp.platform.installer.uninstall.SDEVS;

import java.io.File;

/**
 * Descriptor of SDE-VS, the Visual Studio integration
 *
 */
public class SdeVsProduct extends AbstractSdeIntegration {

	/**
	 * Creates an instance
	 */
	public SdeVsProduct() {
		// Product id, short name, version and edition page are fixed here; the root dependency is
		// the shared EnvironmentSetup instance, which the casts of getIde() below rely on.
		super("sdevs", "SDE-VS", "12.0",
				"SDE-VS", IconLoader.getInstance().loadIcon("icon/SDEVS.png"), Editions.VP_EDITIONS,
				"http://www.modeler.example/product/sde/vs/editions/", EnvironmentSetup.getInstance());
		// add the notifier
		VsInstallListener vsInstallListener = new VsInstallListener(this,
				(EnvironmentSetup) getIde());
		// The listener is attached to the selection, so it reacts to selection changes made after
		// construction.
		getInstallerHandler().addListener(vsInstallListener);
	}

	/**
	 * Detect that visual studio is installed
	 * 
	 * @return true if one of the supported visual studios are installed
	 */
	public boolean isSupported() {
		// Holds when any one supported Visual Studio, from 2003 through 2013, is detected.
		EnvironmentSetup setup = (EnvironmentSetup) getIde();
		return setup.isVs2003Supported() || setup.isVs2005Supported() || setup.isVs2008Supported() || setup.isVs2010Supported()
				|| setup.isVs2012Supported() || setup.isVs2013Supported();
	}

	/**
	 * Indicate this product is supported on current platform.
	 * 
	 * @return true if it can be installed on current platform.
	 */
	@Override
	public boolean isInstallable() {
		return Platform.isWindows();
	};

	/**
	 * Indicate this product is supported on selected product having GUI.
	 * 
	 * @return true if it can be installed together with selected product.
	 */
	@Override
	public boolean isVisible() {
		// Needs both a supported Visual Studio and no conflict on the current selection.
		return isSupported() && getInstallerHandler().getInstalledDirectory() == null;
	}

	/**
	 * The reason why the selected product does not support this product
	 * 
	 * @return the reason why the selected product does not support this
	 *         product.
	 */
	@Override
	public String getNotice() {
		// Checks run in order: Visual Studio support, then administrator rights, then
		// availability; only the first failing check gives the message.
		if (!isSupported())
			return "SDE-VS requires Standard Edition or above of Visual Studio";
		else if (!getInstallerHandler().isAdministrator())
			return "SDE-VS can only be installed by the user with Computer administrator account";
		else if (!getInstallerHandler().isInstalled()) {
			// build visual studio list
			EnvironmentSetup setup = (EnvironmentSetup) this.getIde();
			String s2003Path = setup.getVs2003Dir();
			String s2005Path = setup.getVs2005Dir();
			String s2008Path = setup.getVs2008Dir();
			String s2010Path = setup.getVs2010Dir();
			String s2012Path = setup.getVs2012Dir();
			String path = null;
			String name = null;
			StringBuffer buffer = new StringBuffer();
			// When all five paths are known, the 2003 path is reported under the generic name;
			// otherwise the oldest detected version wins.
			if (s2003Path != null && s2005Path != null && s2008Path != null
					&& s2010Path != null && s2012Path != null) {
				path = s2003Path;
				name = "Visual Studio";
			} else if (s2003Path != null) {
				path = s2003Path;
				name = "Visual Studio .NET 2003";
			} else if (s2005Path != null) {
				path = s2005Path;
				name = "Visual Studio 2005";
			} else if (s2008Path != null) {
				path = s2008Path;
				name = "Visual Studio 2008";
			} else if (s2010Path != null) {
				path = s2010Path;
				name = "Visual Studio 2010";
			} else if (s2012Path != null) {
				path = s2012Path;
				name = "Visual Studio 2012";
			}
			// If no path is known the message stays empty, and an empty string is returned rather
			// than null.
			if (path != null) {
				try {
					// Canonicalizing is best effort; on failure the raw path is kept.
					path = new File(path).getCanonicalPath();
				} catch (Exception e) {
				}
				buffer.append(name);
				buffer.append(" has been installed the ");
				// If reading the installed product info fails, the quoted product name is left out
				// and only the path follows.
				try {
					SuiteProductInfo[] productInfos = InstallationRegistry
							.readSuiteProductInfos(new File(path));
					buffer.append("\"");
					buffer.append(productInfos[0].getProductName());
					buffer.append("\" in ");
				} catch (Exception e) {
					Log.error(e);
				}
				buffer.append("\"");
				buffer.append(path);
				buffer.append("\"");
			}
			// Example: "Visual Studio 2008 has been installed the "X" in "C:\VS"".
			return buffer.toString();
		}
		// Null means no reason, so the product is supported.
		return null; // to indicate supported
	}

	/**
	 * The reason why the selected product does not recommended this product
	 * 
	 * @return the reason why the selected product does not recommended this
	 *         product.
	 */
	@Override
	public boolean isBeta() {
		// Not recommended unless the user is an administrator and the selection is available.
		return (getInstallerHandler().isAdministrator() && getInstallerHandler().isInstalled() ? false : true);
	}

	public String getIntegrationDir() {
		EnvironmentSetup setup = (EnvironmentSetup) this.getIde();
		// The detected version code picks the integration folder; unknown codes fall back to the
		// same folder as 'a'.
		switch (setup.getVersionCode(getInstallerHandler().getInstallPath())) {
		case 'a':
			return "sde" + File.separator + "sdevs";
		case 'b':
			return "sde" + File.separator + "sdevs2005";
		case 'c':
			return "sde" + File.separator + "sdevs2008";
		case 'd':
			return "sde" + File.separator + "sdevs2010";
		case 'e':
			return "sde" + File.separator + "sdevs2012";
		case 'f':
			return "sde" + File.separator + "sdevs2013";
		default:
			return "sde" + File.separator + "sdevs";
		}
	}

	public String getMd5Path() {
		return "sde" + File.separator + "vpproductmd5.xml";
	}

	public String[] getDataDirectories() {
		return new String[] { "sde" };
	}

	public String[] getUninstallDirectories() {
		return new String[] { "sde" };
	}

	@Override
	protected String getShortcutBaseName() {
		// no shortcut
		return null;
	}

	/**
	 * Progress is stopped here only in synchronous mode; in asynchronous mode the runner thread is
	 * left to finish.
	 */
	@Override
	public void onInstall() {
		Log.info(">>>> Install SDE-VS: " + getInstallerHandler().isAdministrator() + ", "
				+ getInstallerHandler().isInstalled());
		InstallerEnvironment env = InstallerEnvironment.getInstance();
		env.getProject().pause();
		Runnable setup = new VsSetupRunner(this);
		if (InstallerEnvironment.getInstance().getProject().isAsynchronous())
			new Thread(setup).start();
		else {
			setup.run();
			InstallerEnvironment.getInstance().getProject().resume();
		}
		// The base install runs right away, even while an asynchronous setup thread is still
		// working.
		super.onInstall();
	}

	@Override
	public void onUninstall() {
		((EnvironmentSetup) getIde()).removeIntegration(getInstallerHandler().getInstallPath());
		// The integration is removed from the selected directory before the base uninstall runs.
		super.onUninstall();
	}

	public LauncherEntry getUninstallAction() {
		return null;
	}

	@Override
	public String getLauncherName() {
		return "launcher" + File.separator
				+ "run_sdevs";
	}

	public Class getUninstallerClass() {
		return SDEVS.class;
	}

}
