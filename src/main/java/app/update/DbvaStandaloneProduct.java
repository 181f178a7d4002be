/*
 * Describes the standalone product with code "dbva". It has no edition list and no default
 * edition, so the descriptor's edition stays unset, and it has no install directory. Its launcher
 * is fixed at launcher/run_dbva, and on macOS install updates the matching app bundle before the
 * base hook runs.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class DbvaStandaloneProduct extends ProductDescriptor {

	public DbvaStandaloneProduct() {
		// Uses the nine-argument constructor, which passes null as installDir.
		super("dbva", "DB-VA", "12.0", "DB-VA", "DB Visual ARCHITECT",
				  IconLoader.getInstance().loadIcon("icon/DBVA32.png"), null, null,
				  new ProductPropertyHandler(false, "DB-VAproduct", "DB-VAedition", "product", "edition"));
	}

	public boolean isSupported() {
		return true;
	}

	public boolean isNotViewer() {
		return !"Viewer".equals(getInstallerHandler().getEdition());
	}

	public String getExtension() {
		return ".zvpl";
	}

	@Override
	protected String buildFullName(String fullTitle, String fullVersion) {
		return fullTitle + " " + fullVersion;
	}

	public String getMd5Path() {
		return "bin" + File.separator + "dbva" + File.separator + "dbvainstalled.xml";
	}

	public String[] getDataDirectories() {
		return new String[] { "resources", "bin" };
	}

	public String[] getUninstallDirectories() {
		return new String[] { "resources" + File.separator + "dbva", "bin" + File.separator + "dbva" };
	}

	public DesktopEntry[] getDesktopEntries() {
		Collection<DesktopEntry> items = new ArrayList<DesktopEntry>();
		// The display name and the file base are the same underscore-joined text.
		items.add(new DesktopEntry(getCode(), "DB_Visual_ARCHITECT_" + getShortName(), "DB_Visual_ARCHITECT_" + getShortName() + ".desktop"));
		DesktopEntry[] entries = new DesktopEntry[items.size()];
		items.toArray(entries);
		return entries;
	}

	public LauncherEntry getUninstallAction() {
		// With no uninstall launcher, getLauncherName is overridden so that a name is still
		// available.
		return null;
	}

	@Override
	public String getLauncherName() {
		return LAUNCHER_DIR + "run_dbva";
	}

	@Override
	public void onInstall() {
		if (Platform.isMac()) {
			try {
				// The bundle is the launcher name with spaces turned into underscores, inside the
				// installation directory, e.g. launcher/run_dbva.app.
				ModelerProduct.updateInfoPlist(new File(InstallerEnvironment.getInstance().getInstallationDirectory(), getLauncherName().replaceAll(" ", "_") + ".app"), "DB-VA");
			} catch (Exception e) {
				Log.exception(e);
			}
		}
		super.onInstall();
	}
}
