/*
 * Describes the NetBeans integration plugin. The integration folder is chosen from a one-letter
 * code that DbvaNetBeansEdition detects in the IDE install path, while data, uninstall and
 * checksum paths sit under bin/sde. Before setup it installs a help jar, and at install time it
 * installs the plugin into the same IDE path, each ahead of the base step.
 */
package app.update;

import com.vp.platform.installer.uninstall.VPUMLNB;

import java.io.File;

/**
 * The descriptor of VP UML Plugin for NetBeans IDE
 * 
 *
 */
public class NetBeansIntegration extends IdeIntegration {
	
	public static final String PRODUCT_ID = "vp_integration_nb";

	/**
	 * Creates an instance
	 */
	public NetBeansIntegration(String edition) {
		super(PRODUCT_ID, //
				IconLoader.getInstance().loadIcon("icon/NetBeans.png"), new DbvaNetBeansEdition(), edition);
	}

	/**
	 * Indicate that this integration is supported
	 * 
	 * @return true
	 */
	public boolean isSupported() {
		return true;
	}

	public String getIntegrationDir() {
		File directory = new File(getInstallerHandler().getInstallPath());
		// Each detected code maps to its own folder under sde; codes 'k' and 'n' share one, and
		// any unrecognised code falls back to the folder used for 'b'.
		switch (DbvaNetBeansEdition.detectVersion(directory)) {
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
		case 'n':
			return "sde" + File.separator + "sdenb69";
		default:
			return "sde" + File.separator + "sdenb4";
		}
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

	public LauncherEntry getUninstallAction() {
		// Linux and Mac get their own plugin entries; other platforms use the launcher entry.
		if (Platform.isLinux())
			return ProductRegistry.NETBEANS_PLUGIN;
		else if (Platform.isMac())
			return ProductRegistry.NETBEANS_PLUGIN_NAMED;
		else
			return ProductRegistry.NETBEANS_LAUNCHER;
	}

	@Override
	protected String getDesktopBaseName() {
		return "Example_Modeler_for_NetBeans_"+getShortName();
	}

	@Override
	protected String getIconFileName() {
		return "vpumlnb.ico";
	}

	@Override
	protected String getUninstallerIconName() {
		return "uninstaller_nb.ico";
	}

	@Override
	public void onPreSetup() {
		// Help is installed before the base pre-setup step, into the handler's IDE install path.
		DbvaNetBeansEdition.installHelp(getInstallerHandler().getInstallPath(), "vpsdenb", "vpuml-help.jar", this);
		super.onPreSetup();
	}

	@Override
	public void onInstall() {
		// Plugin installation precedes the base install step.
		DbvaNetBeansEdition.installPlugin(getInstallerHandler().getInstallPath());
		super.onInstall();
	}

	public Class getUninstallerClass() {
		return VPUMLNB.class;
	}

}
