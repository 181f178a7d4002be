/*
 * Describes the DbvaProduct integration whose IDE is a DbvaNetBeansEdition. The integration
 * directory is picked from a version letter that DbvaNetBeansEdition detects in the install path.
 * Before setup a help jar is installed, and on install a plugin is installed, each ahead of the
 * inherited hook.
 */
package app.update;

import com.vp.platform.installer.uninstall.DBVANB;

import java.io.File;

public class DbvaNetBeansProduct extends DbvaProduct {
	public DbvaNetBeansProduct() {
		super("dbvanb", "DBVA-NB", "DBVA-NB", IconLoader.getInstance().loadIcon("icon/DBVANB.png"), new DbvaNetBeansEdition());
	}

	public boolean isSupported() {
		return true;
	}

	public String getIntegrationDir() {
		String installedPath = getInstallerHandler().getInstallPath();
		// The install path is read when this is called, so it must already be set on the install
		// target.
		char version = DbvaNetBeansEdition.detectVersion(new File(installedPath));
		switch (version) {
		case 'a':
			return "sde" + File.separator + "sdenb36";
		case 'b':
			return "sde" + File.separator + "sdenb4";
		case 'c':
			return "sde" + File.separator + "sdenb41";
		case 'd':
			return "sde" + File.separator + "sdenb50";
		case 'e':
			return "sde" + File.separator + "sdenb55";
		case 'f':
			return "sde" + File.separator + "sdenb60";
		case 'g':
			return "sde" + File.separator + "sdenb61";
		case 'h':
			return "sde" + File.separator + "sdenb65";
		case 'i':
			return "sde" + File.separator + "sdenb67";
		case 'j':
			return "sde" + File.separator + "sdenb68";
		case 'k':
		// 'k' and 'n' share sdenb69; any unlisted letter falls back to sdenb4, the same directory
		// as 'b'.
		case 'n':
			return "sde" + File.separator + "sdenb69";
		default:
			return "sde" + File.separator + "sdenb4";
		}
	}

	public String getMd5Path() {
		return BIN_DIR + "sde" + File.separator + "vpproductmd5.xml";
	}

	public String[] getDataDirectories() {
		return new String[] { BIN_DIR + "sde" };
	}

	public String[] getUninstallDirectories() {
		return new String[] { BIN_DIR + "sde" };
	}

	@Override
	protected String getShortcutBaseName() {
		return "DB_Visual_ARCHITECT_for_NetBeans_" + getShortName();
	}

	public LauncherEntry getUninstallAction() {
		return null;
	}

	@Override
	public String getLauncherName() {
		return LAUNCHER_DIR + "run_sdenb";
	}

	@Override
	public void onPreSetup() {
		// The help jar goes in first, then the inherited pre-setup hook runs.
		DbvaNetBeansEdition.installHelp(getInstallerHandler().getInstallPath(), "vpsdenb", "vpuml-help.jar", this);

		super.onPreSetup();
	}

	@Override
	public void onInstall() {
		// The plugin is installed before the inherited install, which copies the floating license
		// config.
		DbvaNetBeansEdition.installPlugin(getInstallerHandler().getInstallPath());
		super.onInstall();
	}

	public Class getUninstallerClass() {
		return DBVANB.class;
	}
}
