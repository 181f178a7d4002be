package app.update;

import java.io.File;
import java.io.FilenameFilter;

public class PrefixFilter implements FilenameFilter {

	/**
	 * Case-insensitive name prefix.
	 */
	public final String prefix;

	/**
	 * Returns the newest supported match under the first root that has any prefix-matching child.
	 * If that root has no supported match, it returns null without trying the next root.
	 */
	public static File findInstallation(String[] subDirNames, String namePrefix, Product pro) {
		try {
			final File[] roots = new File[] {
				new File("C:" + File.separator + "Program Files")
			,	new File("C:" + File.separator + "Program Files (x86)")
			};

			for (int i = 0; i < roots.length; i++) {
				File root = roots[i];

				if (subDirNames != null) {
					for (int j = 0; j < subDirNames.length; j++) {
						// Sub-directory names nest in order, for example {"JetBrains"} gives
						// "Program Files/JetBrains".
						root = new File(root, subDirNames[j]);
					}
				}
				if (root.exists()) {
					File[] children = root.listFiles(new PrefixFilter(namePrefix));
					int childCount = children == null ? 0 : children.length;
					if (childCount > 0) {
						// pick the most recently modified supported installation
						File newest = null;
						for (int j = 0; j < childCount; j++) {
							File fj = children[j];
							if (pro.isInstalled(fj)) {

								VersionResult vr = pro.readVersion(fj);
								boolean supported = vr.supported;
								if (supported && (newest == null || fj.lastModified() > newest.lastModified())) {
									newest = fj;
								}
							}
						}
						return newest;
					}
				}
			}

			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public PrefixFilter(String prefix) {
		this.prefix = prefix;
	}

	public boolean accept(File dir, String name) {
		return name != null && name.toLowerCase().startsWith(prefix.toLowerCase());
	}
}
