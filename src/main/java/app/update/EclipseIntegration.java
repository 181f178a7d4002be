package app.update;

import com.vp.platform.installer.uninstall.VPUMLEC;

import java.io.File;

/**
 * The descriptor of VP UML Plugin for Eclipse
 * 
 *
 */
public class EclipseIntegration extends IdeIntegration {
	
	public static final String PRODUCT_ID = "vp_integration_ec";

	/**
	 * Creates an instance
	 */
	public EclipseIntegration(String edition) {
		super(PRODUCT_ID, //
				IconLoader.getInstance().loadIcon("icon/Eclipse.png"), new EclipseProduct(), edition);
	}

	/**
	 * Indicate that eclipse is supported with current runtime
	 * 
	 * @return true if it is supported. Otherwise, false.
	 */
	public boolean isSupported() {
		// Supported if either runtime flag is set.
		return Availability.supported;
	}

	/**
	 * Indicate this product is supported on current platform.
	 * 
	 * @return true if it can be installed on current platform.
	 */
	@Override
	public boolean isInstallable() {
		return true;
	}

	/**
	 * Indicate this product is supported on selected product having GUI.
	 * 
	 * @return true if it can be installed together with selected product.
	 */
	@Override
	public boolean isVisible() {
		return isSupported();
	}

	/**
	 * The reason why the selected product does not support this product
	 * 
	 * @return the reason why the selected product does not support this
	 *         product.
	 */
	@Override
	public String getNotice() {
		// The Mac message applies only when unsupported; otherwise the base reason is used.
		if (!isSupported() && Platform.isMac())
			return "Eclipse Integration is not supported in MacOSX (more details)";
		return super.getNotice();
	}

	/**
	 * return the link for reason if not supported
	 * 
	 * @return the link for reason if not supported
	 */
	@Override
	public Link[] getLinks() {
		// The link label matches the "(more details)" text in the Mac reason.
		return new Link[] { //
		new Link(
				"http://www.modeler.example/support/articles/eclipse-in-mac.jsp", //
				"(more details)") };
	}

	/**
	 * The reason why the selected product does not recommended this product
	 * 
	 * @return the reason why the selected product does not recommended this
	 *         product.
	 */
	@Override
	public boolean isBeta() {
		// On Mac without support it is always flagged as not recommended.
		if (!isSupported() && Platform.isMac())
			return true; // cannot install product because of specific reason
		return super.isBeta();
	}

	public String getIntegrationDir() {
		// Mac uses integration folders; other platforms use sde folders.
		if (Platform.isMac())
			switch (EclipseProduct.detectKind(new File(getInstallerHandler().getInstallPath()))) {
			case 'b':
				return "integration" + File.separator + "vpumlecmyeclipse75";
			default:
				return "integration" + File.separator + "vpumlec";
			}
		else {
			// for windows/Linux
			String directory = getInstallerHandler().getInstallPath();
			// A workspace app takes precedence over kind detection; a null directory skips that
			// check.
			if (directory != null
					&& ((EclipseProduct) getIde())
							.isWorkspaceApp(new File(directory)))
				return "sde" + File.separator + "sdeecwsap";
			// Like the check above, a null directory skips kind detection and uses the default.
			switch (directory == null ? ' ' : EclipseProduct.detectKind(new File(directory))) {
			case 'b':
				return "sde" + File.separator + "sdeecmyeclipse75";
			default:
				return "sde" + File.separator + "sdeec";
			}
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

	public LauncherEntry getUninstallAction() {
		return Platform.isLinux() ? ProductRegistry.ECLIPSE_PLUGIN
				: ProductRegistry.ECLIPSE_LAUNCHER;
	}

	@Override
	protected String getDesktopBaseName() {
		// The replacement gives "Example_Modeler_for_Eclipse_" plus the short name.
		return "Visual_Paradigm_for_Eclipse_".replace("Visual_Paradigm", "Example_Modeler")+getShortName();
	}

	@Override
	protected String getIconFileName() {
		return "vpumlec.ico";
	}

	@Override
	protected String getUninstallerIconName() {
		return "uninstaller_ec.ico";
	}

	public Class getUninstallerClass() {
		return VPUMLEC.class;
	}
}
