/*
 * Describes the product with code "lz": SIMULACIAN_EDITIONS with its first entry as the default,
 * lz property keys, file locations that mix lz and bpva folders, a desktop entry, and uninstall
 * launchers taken from BpvaProduct. The icon depends on whether the running installer is a
 * LogizianInstaller. On macOS install updates the main bundle and three sibling app bundles before
 * the base hook runs.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

public class LogizianProduct extends ProductDescriptor {
	private Icon	icon;

	public LogizianProduct() {
		super("lz", "Logizian", "12.0", "LZ", "Logizian", IconLoader.getInstance().loadIcon("icon/BPVAProduct.png"), Editions.SIMULACIAN_EDITIONS,
				  Editions.SIMULACIAN_EDITIONS[0], new ProductPropertyHandler(false, "LZproduct", "Logizianedition", "product", "edition"),
				  "http://www.vendor.example/product/lz/editions/");
	}

	@Override
	public Icon getIcon() {
		// Chosen on first call from the installer project and cached; the icon given to the
		// constructor is not what this returns.
		if (icon == null) {
			if (isLogizianInstaller()) {
				icon = IconLoader.getInstance().loadIcon("icon/BPVAProduct.png");
			} else {
				icon = IconLoader.getInstance().loadIcon("icon/BPVA32.png");
			}
		}
		return icon;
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
		return "bin" + File.separator + "lz" + File.separator + "lzinstalled.xml";
	}

	public String getInstalledInfoPath() {
		// This installed-info file lives under bin/bpva, while getMd5Path points under bin/lz.
		return "bin" + File.separator + "bpva" + File.separator + "bpvainstalled.xml";
	}

	public String[] getDataDirectories() {
		return new String[] { "resources", "bin" };
	}

	public String[] getUninstallDirectories() {
		// Three entries: the lz resources folder plus both bpva folders.
		return new String[] { "resources" + File.separator + "lz",
				  "resources" + File.separator + "bpva", "bin" + File.separator + "bpva" };
	}

	public DesktopEntry[] getDesktopEntries() {
		Collection<DesktopEntry> items = new ArrayList<DesktopEntry>();
		items.add(new DesktopEntry(getCode(), "Logizian " + getShortName(), "Logizian_" + getShortName() + ".desktop"));
		DesktopEntry[] entries = new DesktopEntry[items.size()];
		items.toArray(entries);
		return entries;
	}

	public LauncherEntry getUninstallAction() {
		// Windows, then macOS, then every other system; onInstall reads the base name of this
		// launcher to locate the main bundle.
		if (Platform.isWindows()) {
			return BpvaProduct.LAUNCHER;
		} else if (Platform.isMac()) {
			return BpvaProduct.LAUNCHER_ALT;
		}
		return BpvaProduct.LAUNCHER_APP;
	}

	private boolean isLogizianInstaller() {
		return InstallerEnvironment.getInstance().getProject() instanceof LogizianInstaller;
	}

	@Override
	public void onInstall() {
		if (Platform.isMac()) {
			try {
				File storeDir = InstallerEnvironment.getInstance().getInstallationDirectory();
				// The sibling bundles are resolved in the same parent folder as the main bundle.
				File appDir = new File(storeDir, getUninstallAction().getBaseName() + ".app");
				ModelerProduct.updateInfoPlist(appDir, "Logizian");
				ModelerProduct.updateInfoPlist(new File(appDir.getParentFile(), "Logizian Update.app"), null);
				ModelerProduct.updateInfoPlist(new File(appDir.getParentFile(), "Logizian Product Selector.app"), null);
				ModelerProduct.updateInfoPlist(new File(appDir.getParentFile(), "Visual Paradigm Shape Editor.app"), null);
			} catch (Exception e) {
				Log.exception(e);
			}
		}
		super.onInstall();
	}
}
