/*
 * Reacts to an install4j startup notification by putting its parameter into the launch context as
 * the new file, but only when that file exists.
 */
package app.update;

import com.install4j.api.launcher.StartupNotification;

import java.io.File;

final class ProductStartupListener implements StartupNotification.Listener {
	
	final LaunchContext context;
	
	ProductStartupListener(LaunchContext launchContext) {
		context = launchContext;
	}

	public void startupPerformed(String parameters) {
		if (parameters != null) {
			File f = new File(parameters);
			if (f.exists()) {
				context.setFile(f);
			}
		}
	}

}
