package app.update;

import java.io.File;

public class FileNames {

	/**
	 * Tries name, then name2, name3 and so on until one does not exist; the check and later
	 * creation are separate steps.
	 */
	public static String uniquePath(File file, String name) {
		File f = new File(file, name);
		for (int i = 2; f.exists(); i++) {
			f = new File(file, name + i);
		}
		
		String po = f.getAbsolutePath();
		return po;
	}
}
