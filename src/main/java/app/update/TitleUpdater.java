/*
 * Launch-context callback that puts the file's absolute path in the shared frame's title, or
 * resets the title when the file is null.
 */
package app.update;

import java.io.File;

final class TitleUpdater implements FileCallback {

	public void accept(File file) {
		if (file != null) {
			ProductLauncherFrame.frame.setTitle("Product Launcher: " 
					+ file.getAbsolutePath());
		} else {
			ProductLauncherFrame.frame.setTitle("Product Launcher");
		}
	}
}
