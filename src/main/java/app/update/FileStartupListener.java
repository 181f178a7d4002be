/*
 * Reacts to an install4j startup notification by passing its parameter on as a file to open, but
 * only when that file exists.
 */
package app.update;

import com.install4j.api.launcher.StartupNotification;

import java.io.File;

final class FileStartupListener implements StartupNotification.Listener {

	public void startupPerformed(String parameters) {
		if (parameters != null) {
			File f = new File(parameters);
			if (f.exists()) {
				LicenseViewerLauncher.sendOpenRequest(f);
			}
		}
	}

}
