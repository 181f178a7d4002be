/*
 * Describes the product with code "ag": its editions, property keys, install file locations,
 * desktop entry and per-platform uninstall launcher. The icon is chosen lazily from the running
 * installer project. On macOS the install hook updates several app bundles before the base hook
 * runs.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

public class AgilianProduct extends ProductDescriptor {
	private Icon	icon;

	public AgilianProduct() {
		super("ag", "Agilian", "12.0", "AG", "Agilian", IconLoader.getInstance().loadIcon("icon/AGProduct.png"),
				  Editions.AGILIAN_EDITIONS, "Enterprise", new ProductPropertyHandler(false, "AGproduct", "AGedition", "product", "edition"),
				  "http://www.vendor.example/product/ag/editions/");
	}

	@Override
	public Icon getIcon() {
		// The icon passed to the constructor is not what this returns; on first call the choice
		// depends on whether the current installer project is an AgilianInstaller, and that result
		// is cached for later calls.
		if (icon == null) {
			if (isAgilianInstaller()) {
				icon = IconLoader.getInstance().loadIcon("icon/AGProduct.png");
			} else {
				icon = IconLoader.getInstance().loadIcon("icon/AG.png");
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
		// With File.separator "/" this yields bin/ag/aginstalled.xml.
		return "bin" + File.separator + "ag" + File.separator + "aginstalled.xml";
	}

	public String[] getDataDirectories() {
		return new String[] { "resources", "bin" };
	}

	public String[] getUninstallDirectories() {
		return new String[] { ProductDescriptor.RESOURCES_DIR + "ag", ProductDescriptor.BIN_DIR + "ag" };
	}

	public DesktopEntry[] getDesktopEntries() {
		Collection<DesktopEntry> items = new ArrayList<DesktopEntry>();
		// getShortName() returns the version, so with 12.0 the desktop file name ends in
		// _12.0.desktop.
		items.add(new DesktopEntry(getCode(), "Agilian " + getShortName(), "Agilian_" + getShortName() + ".desktop"));
		DesktopEntry[] entries = new DesktopEntry[items.size()];
		items.toArray(entries);
		return entries;
	}

	public LauncherEntry getUninstallAction() {
		// Windows uses LAUNCHER, macOS LAUNCHER_ALT, and every other platform LAUNCHER_APP;
		// onInstall relies on this to find the main bundle.
		if (Platform.isWindows()) {
			return AgProduct.LAUNCHER;
		} else if (Platform.isMac()) {
			return AgProduct.LAUNCHER_ALT;
		}
		return AgProduct.LAUNCHER_APP;
	}

	private boolean isAgilianInstaller() {
		return InstallerEnvironment.getInstance().getProject() instanceof AgilianInstaller;
	}

	@Override
	public void onInstall() {
		if (Platform.isMac()) {
			try {
				File storeDir = InstallerEnvironment.getInstance().getInstallationDirectory();
				// The main bundle is <installation dir>/<launcher base name>.app, and the other
				// bundles are looked up beside it.
				File appDir = new File(storeDir, getUninstallAction().getBaseName() + ".app");
				ModelerProduct.updateInfoPlist(appDir, "Agilian");	// Agilian
				ModelerProduct.updateInfoPlist(new File(appDir.getParentFile(), "AG Update.app"), null);	// AG Update
				ModelerProduct.updateInfoPlist(new File(appDir.getParentFile(), "AG Product Selector.app"), null);	// AG Product Selector
				ModelerProduct.updateInfoPlist(new File(appDir.getParentFile(), "Visual Paradigm Shape Editor.app"), null);
			} catch (Exception e) {
				Log.exception(e);
			}
		}
		super.onInstall();
	}
}
