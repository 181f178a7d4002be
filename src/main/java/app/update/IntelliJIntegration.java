/*
 * Describes the IntelliJ integration plugin: it fixes the integration, data, uninstall and
 * checksum paths under a bin/sde folder and picks the uninstall launcher by platform. Around the
 * base install and uninstall steps it places or removes orm.jar in the plugin's lib folder inside
 * the IDE install path.
 */
package app.update;

import com.vp.platform.installer.uninstall.VPUMLIJ;

import java.io.File;

/**
 * The descriptor of VP UML Plugin for Intellij Idea
 * 
 *
 */
public class IntelliJIntegration extends IdeIntegration {
	
	public static final String PRODUCT_ID = "vp_integration_ij";

	/**
	 * Creates an instance
	 */
	public IntelliJIntegration(String edition) {
		super(PRODUCT_ID, //
				IconLoader.getInstance().loadIcon("icon/IntelliJ.png"), new IntelliJProduct(), edition);
	}

	/**
	 * Indicate that this integration is supported
	 * 
	 * @return true
	 */
	public boolean isSupported() {
		// Returned unconditionally; no IDE detection is done here.
		return true;
	}

	public String getIntegrationDir() {
		return "sde" + File.separator + "sdeij";
	}

	public String getMd5Path() {
		return "bin" + File.separator + "sde" + File.separator + "vpproductmd5.xml";
	}

	public String[] getDataDirectories() {
		return new String[] { "bin" + File.separator + "sde" };
	}

	public String[] getUninstallDirectories() {
		return new String[] { "bin" + File.separator + "sde" };
	}

	@Override
	public void onInstall() {
		String directory = getInstallerHandler()
				.getInstallPath()
				+ File.separator + "plugins" + File.separator
				+ "sdeIJ" + File.separator + "lib";
		// The jar is repacked into the plugin lib folder before the base install step runs.
		IntelliJProduct.repackOrmJar(InstallerEnvironment.getInstance()
				.getInstallationDirectory(), directory);
		super.onInstall();
	}

	@Override
	public void onUninstall() {
		// Same lib path as onInstall, so the jar put there at install time is the one deleted
		// here.
		String directory = getInstallerHandler()
				.getInstallPath()
				+ File.separator + "plugins" + File.separator
				+ "sdeIJ" + File.separator + "lib";
		// delete orm.jar
		InstallerEnvironment.getInstance().deleteFile(
				new File(directory, "orm.jar"));
		super.onUninstall();
	}

	public LauncherEntry getUninstallAction() {
		// Linux and Mac each get their own plugin entry; any other platform uses the launcher
		// entry.
		if (Platform.isLinux())
			return ProductRegistry.INTELLIJ_PLUGIN;
		else if (Platform.isMac())
			return ProductRegistry.INTELLIJ_PLUGIN_NAMED;
		else
			return ProductRegistry.INTELLIJ_LAUNCHER;
	}

	@Override
	protected String getDesktopBaseName() {
		return "Example_Modeler_for_IntelliJ_"+getShortName();
	}

	@Override
	protected String getIconFileName() {
		return "vpumlij.ico";
	}

	@Override
	protected String getUninstallerIconName() {
		return "uninstaller_ij.ico";
	}

	public Class getUninstallerClass() {
		return VPUMLIJ.class;
	}

}
