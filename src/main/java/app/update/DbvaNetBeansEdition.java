package app.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The NetBeans host of the NetBeans integrations: detection of an installation and its version,
 * and the two changes made to it on install (the help jar and the plugin cluster).
 * <p>
 * The version is told by the layout: NetBeans 3.6 starts from bin/runide, 4.0 to 6.9 keep their
 * IDE cluster in a folder named after the version (nb4.0 ... nb6.9), from 7.0 on it is named nb.
 * On the Mac the installation sits in Contents/Resources/NetBeans of the application bundle.
 */
public class DbvaNetBeansEdition implements Product {

	/**
	 * Version codes, the IDE cluster that marks each version and the version shown.
	 */
	private static final char[]		CODES		= new char[] { 'n', 'k', 'j', 'i', 'h', 'g', 'f', 'e', 'd', 'c', 'b' };
	private static final String[]	CLUSTERS	= new String[] { "nb", "nb6.9", "nb6.8", "nb6.7", "nb6.5", "nb6.1", "nb6.0", "nb5.5", "nb5.0", "nb4.1", "nb4.0" };
	private static final String[]	VERSIONS	= new String[] { "7.x", "6.9", "6.8", "6.7", "6.5", "6.1", "6.0", "5.5", "5.0", "4.1", "4.0" };
	private static final char		NB36		= 'a';
	private static final char		UNKNOWN		= ' ';

	/**
	 * The cluster the plugin is registered under in etc/netbeans.clusters.
	 */
	private static final String		PLUGIN_CLUSTER	= "vpsdenb";

	public DbvaNetBeansEdition() {
	}

	public String getName() {
		return "NetBeans";
	}

	public String getProductName() {
		return "NetBeans";
	}

	public boolean isInstalled(File installPath) {
		return installPath != null && installPath.exists() && detectVersion(installPath) != UNKNOWN;
	}

	public String getDescription() {
		return "NetBeans - 6.9, 7.x";
	}

	/**
	 * NetBeans 6.9 and later are supported.
	 */
	public VersionResult readVersion(File installPath) {
		char code = installPath == null ? UNKNOWN : detectVersion(installPath);
		if (code == NB36) {
			return new VersionResult(false, "3.6");
		}
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == code) {
				return new VersionResult(code >= 'k', VERSIONS[i]);
			}
		}
		Log.warn("NetBeans cluster not found, failed to read NetBeans version: " + installPath);
		return new VersionResult(false);
	}

	public String getDefaultPath() {
		if (Platform.isWindows()) {
			return "C:" + File.separator + "NetBeans";
		} else if (Platform.isMac()) {
			return "/Applications/NetBeans";
		} else {
			return "/opt/netbeans";
		}
	}

	/**
	 * Searches Program Files only on Windows; otherwise, or when nothing is found, the default path.
	 */
	public String findInstallPath() {
		if (Platform.isWindows()) {
			File found = PrefixFilter.findInstallation(null, "NetBeans", this);
			if (found != null) {
				try {
					return found.getCanonicalPath();
				} catch (Exception e) {
				}
			}
		}
		return getDefaultPath();
	}

	/**
	 * The version code of a NetBeans installation: 'a' for 3.6, 'b' to 'k' for 4.0 to 6.9, 'n'
	 * from 7.0; a blank when the directory holds no NetBeans.
	 */
	public static char detectVersion(File installPath) {
		File home = getHome(installPath);
		for (int i = 0; i < CLUSTERS.length; i++) {
			if (new File(home, CLUSTERS[i]).isDirectory()) {
				return CODES[i];
			}
		}
		File bin = new File(home, "bin");
		if (new File(bin, "runide.exe").exists() || new File(bin, "runide.sh").exists()) {
			return NB36;
		}
		return UNKNOWN;
	}

	/**
	 * Copies the help jar shipped in the product's integration folder of the suite into the docs
	 * folder of the given cluster of the NetBeans installation.
	 */
	public static void installHelp(String installPath, String cluster, String helpJar, ProductInfo5 product) {
		File suiteDir = InstallerEnvironment.getInstance().getInstallationDirectory();
		File source = new File(new File(suiteDir, product.getIntegrationDir()), helpJar);
		if (!source.exists()) {
			Log.warn("Help not found: " + source);
			return;
		}
		File docs = new File(new File(new File(getHome(new File(installPath)), cluster), "modules"), "docs");
		try {
			docs.mkdirs();
			InstallerEnvironment.getInstance().copyFile(source, new File(docs, helpJar));
		} catch (Exception e) {
			Log.error(e);
		}
	}

	/**
	 * Adds the plugin cluster to etc/netbeans.clusters, the list of clusters NetBeans loads, when
	 * it is not listed yet. NetBeans 3.6 and 4.0 have no such list and are left alone.
	 */
	public static void installPlugin(String installPath) {
		File clusters = new File(new File(getHome(new File(installPath)), "etc"), "netbeans.clusters");
		if (!clusters.exists()) {
			return;
		}
		try {
			StringBuffer content = new StringBuffer();
			BufferedReader reader = new BufferedReader(new FileReader(clusters));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (line.trim().equals(PLUGIN_CLUSTER)) {
						return;
					}
					content.append(line);
					content.append(System.getProperty("line.separator"));
				}
			} finally {
				reader.close();
			}
			content.append(PLUGIN_CLUSTER);
			content.append(System.getProperty("line.separator"));
			InstallerEnvironment.getInstance().writeBytes(content.toString().getBytes(), clusters);
		} catch (Exception e) {
			Log.error(e);
		}
	}

	private static File getHome(File installPath) {
		if (Platform.isMac()) {
			File bundled = new File(new File(new File(installPath, "Contents"), "Resources"), "NetBeans");
			if (bundled.exists()) {
				return bundled;
			}
		}
		return installPath;
	}
}
