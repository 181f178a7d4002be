package app.update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class IntelliJProduct implements Product {

	/**
	 * Builds below this are rejected; "IU-111.69" parses as 111.69 and is accepted.
	 */
	private static final double MIN_BUILD = 110.0;

	
	public IntelliJProduct() {
	}

	public String getName() {
		return "IntelliJ IDEA";
	}

	public String getProductName() {
		return "IntelliJ IDEA";
	}

	/**
	 * Requires the bin, lib and plugins subdirectories.
	 */
	public boolean isInstalled(File installPath) {
		boolean installed = installPath == null ? false : installPath.exists();
		if (installed) {
			installed &= new File(installPath, "bin").exists() && new File(installPath, "lib").exists() && new File(installPath, "plugins").exists();
		}
		return installed;
	}

	public String getDescription() {
		final String
			V11_NIKA    = "11.0 (Nika)"
		,	V11_1       = "11.1"
		,	V12_LEDA    = "12.0 (Leda)"
		, V12_1       = "12.1" 
		;
    return "IntelliJ IDEA - " + V11_NIKA + ", " + V11_1
                  + ", " + V12_LEDA + ", " + V12_1
                  ;
	}

	public VersionResult readVersion(File installPath) {

		String version = null;
		if (installPath != null) {
			java.io.File buildTxtFile = new java.io.File(installPath, "build.txt");
			if (!buildTxtFile.exists()) {
				// Fallback location Resources/build.txt, used only when it exists.
				java.io.File f = new java.io.File(new java.io.File(installPath, "Resources"), "build.txt");
				if (f.exists()) {
					buildTxtFile = f;
				}
			}
			if (buildTxtFile.exists()) {
				try {
					InputStream in = new FileInputStream(buildTxtFile);
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();

						byte[] buff = new byte[10240];

						for (int l = in.read(buff); l > -1; l = in.read(buff)) {
							baos.write(buff, 0, l);
						}

						// Decoded with the platform default charset.
						String buildStr = new String(baos.toByteArray()).trim();
						version = buildStr;

						// the build number follows the first '-', only its first two parts are compared
						int i = buildStr.indexOf("-");
						Double buildNumber = null;
						if (i > -1) {
							String[] sa = buildStr.substring(i + "-".length()).split("\\.");
							if (sa.length >= 2) {
								final String numberStr = sa[0] + "." + sa[1];
								// A non-numeric part throws, which is logged by the outer catch,
								// and the result is unsupported.
								buildNumber = Double.parseDouble(numberStr);
							} else {
								final String numberStr = sa[0];
								buildNumber = Double.parseDouble(numberStr);
							}
						}

						if (buildNumber != null) {
							if (buildNumber >= MIN_BUILD) {
								return new VersionResult(true, version);
							} else {
								Log.warn("Out-of-mainstream-support IntelliJ build number: " + buildStr);
							}
						} else {
							Log.warn("Unknown IntelliJ build number: " + buildStr);
						}
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.error(e);
				}
			} else {
				Log.warn("IntelliJ build.txt not found, failed to read IntelliJ build number: " + buildTxtFile);
			}
		}
		return new VersionResult(false, version);
	}

	public String getDefaultPath() {

		if (Platform.isWindows()) {
			return "C:" + java.io.File.separator + "IntelliJ IDEA";
		} else if (Platform.isMac()) {
			return "/Applications/IntelliJ-IDEA";
		} else {
			return "/opt/IntelliJ-IDEA";
		}
	}

	public String findInstallPath() {

		if (Platform.isWindows()) {
			File pathPrefix = null;
			pathPrefix = PrefixFilter.findInstallation(new String[] { "JetBrains" }, "IntelliJ IDEA", this);
			if (pathPrefix != null) {
				try {
					return pathPrefix.getCanonicalPath();
				} catch (final java.lang.Exception e) {
				}
			}
		}

		return getDefaultPath();
	}

	/**
	 * Copies ormlib/orm.jar into target without its commons-logging classes; any failure is only
	 * logged.
	 */
	public static void repackOrmJar(File installPath, String target) {

		File libPath = new File(installPath, "ormlib");

		File orm = new File(libPath, "orm.jar");

		File tempOut = new File(target, "orm.jar");

		try {
			FileInputStream fileIn = new FileInputStream(orm);
			ZipInputStream in = new ZipInputStream(fileIn);
			try {

				File tempFile = File.createTempFile("data", ".tmp");
				tempFile.deleteOnExit();

				OutputStream tempOutput = new FileOutputStream(tempFile);
				try {
					ZipOutputStream out = new ZipOutputStream(tempOutput);
					try {
						// copy every entry except the bundled commons-logging classes
						for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
							String name = entry.getName();
							if (!name.startsWith("org/apache/commons/logging/")) {

								// Only the entry name is kept; timestamps and other entry
								// attributes are not copied.
								out.putNextEntry(new ZipEntry(name));
								try {

									byte[] buffer = new byte[10240];

									for (int l = in.read(buffer); l > -1; l = in.read(buffer)) {
										out.write(buffer, 0, l);
									}

								} finally {
									out.closeEntry();
								}
							}
						}
					} finally {
						out.close();
					}

				} finally {
					tempOutput.close();
				}

				InstallerEnvironment.getInstance().copyFile(tempFile, tempOut);

				// Skipped if copyFile throws, leaving the temp file to deleteOnExit.
				tempFile.delete();

			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.error(e);
		}

	}

}
