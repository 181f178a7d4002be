/*
 * Base for descriptors bound to an IDE: it keeps the IDE Product given at construction and exposes
 * that IDE's name and product name as the edition code and edition name. It always uses an
 * EditionPropertyHandler built with true. On install it first copies a floating license config
 * from the installer's bin folder into the product's first data directory, then hands over to the
 * base install hook.
 */
package app.update;

import java.io.File;

import javax.swing.Icon;

public abstract class AbstractEditionProduct extends ProductDescriptor implements ProductInfo5 {

	private final Product	ide;

	public AbstractEditionProduct(String code, String name, String version, String shortVersion, String fullName, Icon icon, String[] editions, String edition, String installPath,
	                              Product ide) {
		super(code, name, version, shortVersion, fullName, icon, editions, edition, new EditionPropertyHandler(true), installPath);
		this.ide = ide;
	}

	public final boolean isNotViewer() {
		return !"Viewer".equals(getInstallerHandler().getEdition());
	}

	public String getExtension() {
		return ".zvpl";
	}

	public String getEditionCode() {
		return ide.getName();
	}

	public String getEditionName() {
		return ide.getProductName();
	}

	public Product getIde() {
		return ide;
	}

	public String getSubtitle() {
		return null;
	}

	@Override
	public void onInstall() {
		File storeDir = InstallerEnvironment.getInstance().getInstallationDirectory();
		File config = new File(storeDir, "bin/floatinglicense.config");
		if (config.exists()) {
			String[] dataDirs = getDataDirectories();
			if (dataDirs != null && dataDirs.length > 0) {
				// Only the first data directory is used; for a list {"sde"} the target is <install
				// path>/sde/floatinglicense.config.
				String configDirName = dataDirs[0];
				File destFile = new File(getInstallerHandler().getInstallPath(), configDirName + File.separator + "floatinglicense.config");
				try {
					InstallerEnvironment.getInstance().copyFile(config, destFile);
				} catch (Exception e) {
					Log.exception(e);
				}
			} else {
				Log.error("Failed to read relative path to copy Floating License config for IDE Integration...: " + getCode());
			}
		}
		super.onInstall();
	}
}
