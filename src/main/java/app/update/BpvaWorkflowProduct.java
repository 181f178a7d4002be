/*
 * Describes the product with code "bpvawf". It reuses the SIMULACIAN_EDITIONS list, defaults to
 * its first entry and has no install directory. It reports no viewer mode and no file extension,
 * and always loads the same frame icon. On macOS it updates the main app bundle before the base
 * install hook runs.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

public class BpvaWorkflowProduct extends ProductDescriptor {
	private Icon	icon;

	public BpvaWorkflowProduct() {
		super("bpvawf", "Logizian-WF", "20160102", "BP-VA WF",
				  "BP-VA for Workflowmatic", IconLoader.getInstance().loadIcon("icon/BPVAProduct.png"), Editions.SIMULACIAN_EDITIONS, Editions.SIMULACIAN_EDITIONS[0],
				  new ProductPropertyHandler(false, "LZ-WFproduct", "LZ-WFedition", "product", "edition"), null);
	}

	@Override
	public Icon getIcon() {
		// Loaded on first call and cached; callers get this icon, not the one given to the
		// constructor.
		if (icon == null) {
			icon = IconLoader.getInstance().loadIcon("icon/BPVAWFMSuite_frame.png");
		}
		return icon;
	}

	public boolean isSupported() {
		return true;
	}

	public boolean isNotViewer() {
		// Always false, whatever edition the install target holds.
		return false;
	}

	public String getExtension() {
		return null;
	}

	@Override
	protected String buildFullName(String fullTitle, String fullVersion) {
		return fullTitle + " " + fullVersion;
	}

	public String getMd5Path() {
		return "bin" + File.separator + "bpvawf" + File.separator + "bpvawfinstalled.xml";
	}

	public String[] getDataDirectories() {
		return new String[] { "resources", "bin" };
	}

	public String[] getUninstallDirectories() {
		// Gives resources/bpvawf and bin/bpvawf when the separator is "/".
		return new String[] { "resources" + File.separator + "bpvawf", "bin" + File.separator + "bpvawf" };
	}

	public DesktopEntry[] getDesktopEntries() {
		Collection<DesktopEntry> items = new ArrayList<DesktopEntry>();
		items.add(new DesktopEntry(getCode(), "BP-VA for Workflowmatic " + getShortName(), "BP-VA_for_Workflowmatic_" + getShortName() + ".desktop"));
		DesktopEntry[] entries = new DesktopEntry[items.size()];
		items.toArray(entries);
		return entries;
	}

	@Override
	public void onInstall() {
		if (Platform.isMac()) {
			try {
				File storeDir = InstallerEnvironment.getInstance().getInstallationDirectory();
				File appDir = new File(storeDir, getUninstallAction().getBaseName() + ".app");
				ModelerProduct.updateInfoPlist(appDir, "BP-VA for Workflowmatic");
			} catch (Exception e) {
				Log.exception(e);
			}
		}
		super.onInstall();
	}

	public LauncherEntry getUninstallAction() {
		// Windows is checked first, then macOS, and every other system falls back to LAUNCHER_APP.
		if (Platform.isWindows()) {
			return BpvawfProduct.LAUNCHER;
		} else if (Platform.isMac()) {
			return BpvawfProduct.LAUNCHER_ALT;
		}
		return BpvawfProduct.LAUNCHER_APP;
	}
}
