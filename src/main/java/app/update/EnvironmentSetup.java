package app.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The Visual Studio host of the VS integrations. Visual Studio exists only on Windows, so on other
 * systems nothing is found: no version, no edition, no integration folder.
 * <p>
 * A Visual Studio version counts as supported when its tools folder (named by the VSnnCOMNTOOLS
 * variable that its setup defines) has the IDE, devenv.exe, beside it; express editions have no
 * devenv.exe. The integration of a version lives in the suite folder of that version
 * (visualstudio, visualstudio_2005, ... see Editions) and counts as installed when that folder
 * exists. Version codes run from 'a' (.NET 2003) to 'f' (2013).
 */
public class EnvironmentSetup implements Product {

	private static final char[]		CODES		= new char[] { 'a', 'b', 'c', 'd', 'e', 'f' };
	private static final String[]	FOLDERS		= new String[] { Editions.VISUAL_STUDIO, Editions.VISUAL_STUDIO_2005, Editions.VISUAL_STUDIO_2008, Editions.VISUAL_STUDIO_2010,
	        Editions.VISUAL_STUDIO_2012, Editions.VISUAL_STUDIO_2013 };
	private static final String[]	LABELS		= new String[] { "Visual Studio .NET 2003", "Visual Studio 2005", "Visual Studio 2008", "Visual Studio 2010", "Visual Studio 2012",
	        "Visual Studio 2013" };
	private static final String[]	TOOLS_VARS	= new String[] { "VS71COMNTOOLS", "VS80COMNTOOLS", "VS90COMNTOOLS", "VS100COMNTOOLS", "VS110COMNTOOLS", "VS120COMNTOOLS" };
	private static final String[]	REG_VERSIONS	= new String[] { "7.1", "8.0", "9.0", "10.0", "11.0", "12.0" };

	private static EnvironmentSetup	instance;

	/**
	 * Lower-case registry key names under the setup keys of the supported versions; read once.
	 */
	private String					editionKeys;

	public static synchronized EnvironmentSetup getInstance() {
		if (instance == null) {
			instance = new EnvironmentSetup();
		}
		return instance;
	}

	private EnvironmentSetup() {
	}

	public String getName() {
		return "Visual Studio";
	}

	public String getProductName() {
		return "Visual Studio";
	}

	/**
	 * True for an integration folder of a supported Visual Studio version.
	 */
	public boolean isInstalled(File installPath) {
		return installPath != null && readVersion(installPath).supported;
	}

	public String getDescription() {
		return "Visual Studio - .NET 2003, 2005, 2008, 2010, 2012, 2013";
	}

	public VersionResult readVersion(File installPath) {
		int i = folderIndex(installPath.getAbsolutePath());
		if (i < 0) {
			return new VersionResult(false);
		}
		return new VersionResult(isSupported(i), LABELS[i]);
	}

	public String getDefaultPath() {
		return folder(0);
	}

	/**
	 * The folder of the newest supported version whose integration is not installed yet, or null.
	 */
	public String findInstallPath() {
		for (int i = CODES.length - 1; i >= 0; i--) {
			if (isSupported(i) && !isInstalled(i)) {
				return folder(i);
			}
		}
		return null;
	}

	/**
	 * The version code of an integration folder, from its name; 'a' when the name is none of the
	 * version folders.
	 */
	public char getVersionCode(String path) {
		int i = folderIndex(path);
		return CODES[i < 0 ? 0 : i];
	}

	public String getVersionLabel(char code) {
		int i = indexOf(code);
		return i < 0 ? null : LABELS[i];
	}

	public boolean isVs2003Supported() {
		return isSupported(0);
	}

	public boolean isVs2005Supported() {
		return isSupported(1);
	}

	public boolean isVs2008Supported() {
		return isSupported(2);
	}

	public boolean isVs2010Supported() {
		return isSupported(3);
	}

	public boolean isVs2012Supported() {
		return isSupported(4);
	}

	public boolean isVs2013Supported() {
		return isSupported(5);
	}

	public boolean isVs2003Installed() {
		return isInstalled(0);
	}

	public boolean isVs2005Installed() {
		return isInstalled(1);
	}

	public boolean isVs2008Installed() {
		return isInstalled(2);
	}

	public boolean isVs2010Installed() {
		return isInstalled(3);
	}

	public boolean isVs2012Installed() {
		return isInstalled(4);
	}

	public boolean isVs2013Installed() {
		return isInstalled(5);
	}

	public String getVs2003Dir() {
		return getDir(0);
	}

	public String getVs2005Dir() {
		return getDir(1);
	}

	public String getVs2008Dir() {
		return getDir(2);
	}

	public String getVs2010Dir() {
		return getDir(3);
	}

	public String getVs2012Dir() {
		return getDir(4);
	}

	public String getVs2013Dir() {
		return getDir(5);
	}

	public boolean hasStandardEdition() {
		return hasEdition(new String[] { "std", "standard" });
	}

	public boolean hasProfessionalEdition() {
		return hasEdition(new String[] { "pro", "professional" });
	}

	public boolean hasEnterpriseEdition() {
		return hasEdition(new String[] { "enterprise", "vsts" });
	}

	public boolean hasUltimateEdition() {
		return hasEdition(new String[] { "ultim", "ultimate" });
	}

	public boolean hasCommunityEdition() {
		return hasEdition(new String[] { "community" });
	}

	public boolean hasEvaluationEdition() {
		return hasEdition(new String[] { "eval", "evaluation", "trial" });
	}

	/**
	 * Runs the integration setup program of the suite and waits for it; the arguments are the
	 * integration folder and the Java runtime that the add-in starts.
	 */
	public void runSetup(File installDir, String setupPath, String integrationDir, File javaw) {
		if (!Platform.isWindows()) {
			return;
		}
		File setup = new File(installDir, setupPath);
		try {
			Process p = Runtime.getRuntime().exec(new String[] { setup.getAbsolutePath(), integrationDir, javaw.getAbsolutePath() }, null, installDir);
			p.getOutputStream().close();
			drain(p);
			Log.info(">>>> " + setup + " exit: " + p.waitFor());
		} catch (Exception e) {
			Log.error(e);
		}
	}

	/**
	 * Removes the integration folder of a Visual Studio version, which makes the version count as
	 * not installed again.
	 */
	public void removeIntegration(String dir) {
		if (dir == null || !Platform.isWindows()) {
			return;
		}
		if (folderIndex(dir) > -1) {
			delete(new File(dir));
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		int count = children == null ? 0 : children.length;
		for (int i = 0; i < count; i++) {
			delete(children[i]);
		}
		if (!file.delete()) {
			Log.warn("Cannot delete " + file);
		}
	}

	private static int folderIndex(String path) {
		if (path != null) {
			String name = new File(path).getName();
			for (int i = 0; i < FOLDERS.length; i++) {
				if (FOLDERS[i].equalsIgnoreCase(name)) {
					return i;
				}
			}
		}
		return -1;
	}

	private static int indexOf(char code) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == code) {
				return i;
			}
		}
		return -1;
	}

	private static String folder(int i) {
		return new File(InstallerEnvironment.getInstance().getInstallationDirectory(), FOLDERS[i]).getAbsolutePath();
	}

	private boolean isSupported(int i) {
		if (!Platform.isWindows()) {
			return false;
		}
		String tools = System.getenv(TOOLS_VARS[i]);
		if (tools == null) {
			return false;
		}
		// The tools folder is Common7\Tools; the IDE is in Common7\IDE.
		File common7 = new File(tools).getParentFile();
		return common7 != null && new File(new File(common7, "IDE"), "devenv.exe").exists();
	}

	private boolean isInstalled(int i) {
		return getDir(i) != null;
	}

	private String getDir(int i) {
		if (!Platform.isWindows()) {
			return null;
		}
		String dir = folder(i);
		return new File(dir).isDirectory() ? dir : null;
	}

	private boolean hasEdition(String[] keys) {
		if (!Platform.isWindows()) {
			return false;
		}
		String found = readEditionKeys();
		for (int i = 0; i < keys.length; i++) {
			if (found.indexOf("|" + keys[i] + "|") > -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the names of the keys below each supported version's setup keys, where Visual
	 * Studio setup records its edition (Setup\VS for 2003 to 2008, DevDiv servicing from 2010).
	 */
	private synchronized String readEditionKeys() {
		if (editionKeys == null) {
			StringBuffer names = new StringBuffer("|");
			for (int i = 0; i < REG_VERSIONS.length; i++) {
				if (isSupported(i)) {
					readKeyNames("HKLM\\SOFTWARE\\Microsoft\\VisualStudio\\" + REG_VERSIONS[i] + "\\Setup\\VS", names);
					readKeyNames("HKLM\\SOFTWARE\\Microsoft\\DevDiv\\vs\\Servicing\\" + REG_VERSIONS[i], names);
				}
			}
			editionKeys = names.toString();
		}
		return editionKeys;
	}

	private static void readKeyNames(String key, StringBuffer names) {
		try {
			Process p = Runtime.getRuntime().exec(new String[] { "reg", "query", key });
			p.getOutputStream().close();
			// Sub-key lines are the full key paths below the queried key, with the hive spelled out.
			String prefix = ("HKEY_LOCAL_MACHINE" + key.substring("HKLM".length()) + "\\").toUpperCase();
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					line = line.trim();
					if (line.length() > prefix.length() && line.toUpperCase().startsWith(prefix)) {
						names.append(line.substring(prefix.length()).toLowerCase());
						names.append('|');
					}
				}
			} finally {
				reader.close();
			}
			p.waitFor();
		} catch (Exception e) {
			Log.debug(e);
		}
	}

	private static void drain(Process p) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				Log.info(line);
			}
		} finally {
			reader.close();
		}
	}
}
