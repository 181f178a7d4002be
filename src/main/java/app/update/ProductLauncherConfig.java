/*
 * Holds one product name and persists it as the only key of a properties file in the installation
 * directory's resources folder. save writes that file, and load rebuilds the same path to read it
 * back. Both methods log and swallow every exception. load returns null for a missing file, a
 * missing key or any failure, so callers must treat null as "no stored product".
 */
package app.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads and writes the product name kept in resources/product_launcher.properties.
 */
public class ProductLauncherConfig {

	private static final String PROPERTIES_FILE_NAME = "product_launcher.properties";
	private static final String PRODUCT_KEY = "product";

	private final String product;

	public ProductLauncherConfig(final String product2) {
		this.product = product2;
	}

	public boolean matchesProduct(final String productName) {
		// Exact, case-sensitive string comparison.
		if (this.product.equals(productName)) {
			return true;
		}
		return false;
	}

	public void save() {
		final String product = this.product;
		try {
			final Properties properties = new Properties();
			// A null product writes a file with no entries, and load later reads that file back as
			// null.
			if (product != null) {
				properties.put(PRODUCT_KEY, product);
			}

			final File configFolder = new File(InstallerEnvironment.getInstance().getInstallationDirectory(), "resources");
			InstallerEnvironment.getInstance().writeProperties(properties, new File(configFolder, PROPERTIES_FILE_NAME));
		} catch (Exception e) {
			Log.log(e);
		}
	}

	public static ProductLauncherConfig load() {
		try {
			final File configFolder = new File(InstallerEnvironment.getInstance().getInstallationDirectory(), "resources");
			final File configFile = new File(configFolder, PROPERTIES_FILE_NAME);
			// A missing file is not an error and only yields null.
			if (!configFile.exists()) {
				return null;
			}

			final Properties properties = new Properties();
			final InputStream inputStream = new FileInputStream(configFile);
			try {
				properties.load(inputStream);
				final String product = properties.getProperty(PRODUCT_KEY, null);

				if (product == null) {
					return null;
				}
				return new ProductLauncherConfig(product);
			} finally {
				// The stream is closed in finally so it is released even when loading throws.
				inputStream.close();
			}
		} catch (Exception e) {
			Log.log(e);
			return null;
		}
	}
}
