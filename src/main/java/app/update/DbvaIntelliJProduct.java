/*
 * Describes the DbvaProduct integration for an IntelliJProduct IDE, with its data under bin/sde.
 * Install repacks orm.jar into the IDE's plugins/sdeIJ/lib folder, and uninstall deletes it from
 * there; each does this before the inherited hook runs, and the inherited install also copies the
 * floating license config.
 */
package app.update;

import com.vp.platform.installer.uninstall.DBVAIJ;

import java.io.File;

public class DbvaIntelliJProduct extends DbvaProduct {
	public DbvaIntelliJProduct() {
		super("dbvaij", "DBVA-IJ", "DBVA-IJ", IconLoader.getInstance().loadIcon("icon/DBVAIJ.png"), new IntelliJProduct());
	}

	public boolean isSupported() {
		return true;
	}

	public String getIntegrationDir() {
		return "sde" + File.separator + "sdeij";
	}

	public String getMd5Path() {
		// BIN_DIR already ends in a separator, so this is bin/sde/vpproductmd5.xml.
		return BIN_DIR + "sde" + File.separator + "vpproductmd5.xml";
	}

	public String[] getDataDirectories() {
		return new String[] { BIN_DIR + "sde" };
	}

	public String[] getUninstallDirectories() {
		return new String[] { BIN_DIR + "sde" };
	}

	@Override
	public void onInstall() {
		String installedPath = getInstallerHandler().getInstallPath();
		// The lib path is rebuilt from the install path at call time; onUninstall derives the same
		// path, so it removes the file placed here.
		String libDir = installedPath + File.separator + "plugins" + File.separator + "sdeIJ" + File.separator + "lib";
		IntelliJProduct.repackOrmJar(InstallerEnvironment.getInstance().getInstallationDirectory(), libDir);

		super.onInstall();
	}

	@Override
	public void onUninstall() {
		String installedPath = getInstallerHandler().getInstallPath();
		String libDir = installedPath + File.separator + "plugins" + File.separator + "sdeIJ" + File.separator + "lib";
		InstallerEnvironment.getInstance().delete(new File(libDir, "orm.jar"));

		super.onUninstall();
	}

	@Override
	protected String getShortcutBaseName() {
		return "DB_Visual_ARCHITECT_for_IntelliJ_" + getShortName();
	}

	public LauncherEntry getUninstallAction() {
		return null;
	}

	@Override
	public String getLauncherName() {
		return LAUNCHER_DIR + "run_sdeij";
	}

	public Class getUninstallerClass() {
		return DBVAIJ.class;
	}
}
