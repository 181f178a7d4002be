package app.update;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EclipseProduct implements Product {

	/**
	 * Versions below this are rejected, except on Mac where the check is skipped.
	 */
	private final float minVersion = 3.6f;

	public EclipseProduct() {
	}

	public String getName() {
		return "Eclipse";
	}

	public String getProductName() {
		return "Eclipse";
	}

	/**
	 * True for a workspace-app layout, an alternate kind, or a directory holding both features and
	 * plugins.
	 */
	public boolean isInstalled(java.io.File installPath) {

		if (installPath == null || !installPath.exists()) {
			return false;
		}
		if (isWorkspaceApp(installPath)) {
			return true;
		}
		if (detectKind(installPath) == KIND_ALTERNATE) {
			return true;
		}

		return new java.io.File(installPath, "features").exists() && new java.io.File(installPath, "plugins").exists();
	}

	/**
	 * Result codes of detectKind.
	 */
	public static final char KIND_STANDARD = 'a';
	public static final char KIND_ALTERNATE = 'b';

	public String getDescription() {
		final String 
			V_3_6   = "3.6 (Helios)"
		,	V_3_7   = "3.7 (Indigo)"
		,	V_4_2   = "4.2 (Juno)"
		,	V_4_3   = "4.3 (Kepler)"
		;
  	return "Eclipse - " + V_3_6 + ", " + V_3_7 + ", " + V_4_2 + ", " + V_4_3;
	}

	public VersionResult readVersion(File installPath) {

		String version = null;

		if (installPath != null) {
			final java.io.File pluginsDir = new java.io.File(installPath, "plugins");
			if (pluginsDir.exists()) {

				final String[] pluginsDirChildren = pluginsDir.list();
				if (pluginsDirChildren != null) {

					for (String p : pluginsDirChildren) {
						if (p.startsWith("org.eclipse.platform_")) {

							// Takes the first single-digit "d.d" match, so
							// "org.eclipse.platform_4.10.0" gives "4.1". If nothing matches,
							// group() throws.
							final Pattern pattern = Pattern.compile("\\d\\.\\d");
							final Matcher matcher = pattern.matcher(p);
							matcher.find();
							version = matcher.group();

							// a 3.3 platform plugin with a 2009+ build qualifier is treated as 3.5
							if ("3.3".equals(version)) {
								try {
									final int j = p.lastIndexOf(".");
									if (j > -1) {
										final String qualifier = p.substring(j);
										if (qualifier.startsWith(".v") && qualifier.length() > 6) {
											// The qualifier substring(2, 6) gives the year, for
											// example ".v20090612" yields 2009.
											if (Integer.parseInt(qualifier.substring(2, 6)) >= 2009) {
												version = "3.5";
											}
										}
									}
								} catch (Exception e) {
									Log.error(e);
								}
							}


							// On Mac the version is returned but always marked unsupported.
							if (Platform.isMac()) {
								return new VersionResult(false, version);
							} else {
								try {
									// Compared as a float, for example "3.5" is below 3.6 and
									// breaks out of the loop.
									if (Float.parseFloat(version) >= minVersion) {
									} else {
										Log.warn("Out-of-mainstream-support Eclipse version: " + version);
										break;
									}
								} catch (final Exception e) {
									Log.warn("Unknown Eclipse version: " + version);
									break;
								}
							}

							// Only the first platform plugin found is examined.
							return new VersionResult(true, version);
						}
					}
				}
			}

			Log.warn("Eclipse platform plugin not found, failed to read Eclipse version.");
		}

		return new VersionResult(false, version);
	}

	/**
	 * Same layout shortcuts as isInstalled; otherwise needs a features entry named
	 * "org.eclipse.jdt_".
	 */
	public boolean hasJavaTools(File installPath) {
		if (installPath != null && installPath.exists()) {
			if (isWorkspaceApp(installPath)) {
				return true;
			}
			if (detectKind(installPath) == KIND_ALTERNATE) {
				return true;
			}
			java.io.File featuresName = new java.io.File(installPath, "features");
			if (featuresName.exists()) {
				java.io.File[] fs = featuresName.listFiles();
				int j = fs == null ? 0 : fs.length;
				for (int i = 0; i < j; i++) {
					if (fs[i].getName().startsWith("org.eclipse.jdt_")) return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Requires eclipse/features, eclipse/plugins and a wsappdev.ini beside the eclipse directory.
	 */
	public boolean isWorkspaceApp(java.io.File installPath) {
		java.io.File installDir = new java.io.File(installPath, "eclipse");
		if (installDir.exists()
			&& (new java.io.File(installDir, "features")).exists()
			&& (new java.io.File(installDir, "plugins")).exists()
		) {
			return (new java.io.File(installPath, "wsappdev.ini")).exists();
		} else {
			return false;
		}
	}

	/**
	 * On Mac, Contents/Resources/NetBeans replaces the install path when it exists.
	 */
	public static char detectKind(java.io.File installPath) {

		if (Platform.isMac()) {
			File contentsPath = new File(installPath, "Contents");
			File resourcesPath = new File(contentsPath, "Resources");
			File netBeansPath = new File(resourcesPath, "NetBeans");
			if (netBeansPath.exists()) {
				installPath = netBeansPath;
			}
		}

		// MyEclipse with dropins, or an Eclipse launcher with dropins but without the usual plugins/features pair
		if (
			((
				new java.io.File(installPath, "myeclipse.exe").exists()
				|| new java.io.File(installPath, "myeclipse.sh").exists()
				|| new java.io.File(installPath, "myeclipse").exists()
				|| new java.io.File(installPath, "myeclipse.app").exists()
				|| new java.io.File(installPath, "myeclipseforspring.exe").exists()
				|| new java.io.File(installPath, "myeclipseforspring.sh").exists()
				|| new java.io.File(installPath, "myeclipseforspring").exists()
				|| new java.io.File(installPath, "myeclipseforspring.app").exists()
			) && (
				new java.io.File(installPath, "dropins").exists()
			))
		) {
			return KIND_ALTERNATE;
		} else if
		(
			(new java.io.File(installPath, "eclipse.exe").exists()
			|| new java.io.File(installPath, "eclipse.sh").exists()
			|| new java.io.File(installPath, "eclipse").exists()
			|| new java.io.File(installPath, "eclipse.app").exists()
			) && (
			new java.io.File(installPath, "dropins").exists()
			)
			&& !(
			new java.io.File(installPath, "plugins").exists()
			&& new java.io.File(installPath, "features").exists()
			)
		) {
			return KIND_ALTERNATE;
		} else {
			return KIND_STANDARD;
		}
	}

	public String getDefaultPath() {

		if (Platform.isWindows()) {
			return "C:" + java.io.File.separator + "eclipse";
		} else if (Platform.isMac()) {
			return "/Applications/eclipse";
		} else {
			return "/opt/eclipse";
		}
	}

	/**
	 * Searches Program Files only on Windows; when nothing is found, or canonicalization throws,
	 * it returns the default path.
	 */
	public String findInstallPath() {

		if (Platform.isWindows()) {
			File pathPrefix = null;
			pathPrefix = PrefixFilter.findInstallation(null, "eclipse", this);
			if (pathPrefix != null) {
				try {
					return pathPrefix.getCanonicalPath();
				} catch (final java.lang.Exception e) {
				}
			}
		}

		return getDefaultPath();
	}
}
