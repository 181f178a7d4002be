/*
 * Describes the DbvaProduct integration built on an EclipseProduct IDE. Support follows the static
 * Availability.supported flag. When that flag is false the product is hidden, and on macOS it also
 * shows a notice with one link and is flagged beta, yet it still reports itself installable. The
 * integration directory is chosen from the layout of the install path.
 */
package app.update;

import com.vp.platform.installer.uninstall.DBVAEC;

import java.io.File;

public class DbvaEclipseProduct extends DbvaProduct {
	public DbvaEclipseProduct() {
		super("dbvaec", "DBVA-EC", "DBVA-EC", IconLoader.getInstance().loadIcon("icon/DBVAEC.png"), new EclipseProduct());
	}

	public boolean isSupported() {
		return Availability.supported;
	}

	@Override
	public boolean isInstallable() {
		return true;
	}

	@Override
	public boolean isVisible() {
		return isSupported();
	}

	@Override
	public String getNotice() {
		// The notice's "(more details)" text matches the label of the single link from getLinks().
		if (!isSupported() && Platform.isMac()) {
			return "DBVA-EC is not supported in MacOSX (more details)";
		} else {
			return super.getNotice();
		}
	}

	@Override
	public Link[] getLinks() {
		Link[] links = new Link[1];
		links[0] = new Link("http://www.vendor.example/support/articles/eclipse-in-mac.jsp", "(more details)");
		return links;
	}

	@Override
	public boolean isBeta() {
		if (!isSupported() && Platform.isMac()) {
			return true;
		} else {
			return super.isBeta();
		}
	}

	public String getIntegrationDir() {
		String installedPath = getInstallerHandler().getInstallPath();
		// The cast holds because the constructor always passes an EclipseProduct; a workspace
		// application takes precedence over kind detection.
		if (installedPath != null && ((EclipseProduct) getIde()).isWorkspaceApp(new File(installedPath))) {
			return "sde" + File.separator + "sdeecwsap";
		} else {
			// A null install path skips kind detection and uses the default.
			char version = installedPath == null ? ' ' : EclipseProduct.detectKind(new File(installedPath));
			switch (version) {
			// Only kind 'b' has its own directory; any other result uses sdeec.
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

	@Override
	protected String getShortcutBaseName() {
		return "DB_Visual_ARCHITECT_for_Eclipse_" + getShortName();
	}

	public LauncherEntry getUninstallAction() {
		// There is no uninstall launcher, so getLauncherName is overridden to return
		// launcher/run_sdeec instead of the base null.
		return null;
	}

	@Override
	public String getLauncherName() {
		return LAUNCHER_DIR + "run_sdeec";
	}

	public Class getUninstallerClass() {
		return DBVAEC.class;
	}
}
