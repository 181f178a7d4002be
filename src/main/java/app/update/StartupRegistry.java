/*
 * Registers a FileStartupListener for install4j startup notifications.
 */
package app.update;

import com.install4j.api.launcher.StartupNotification;

public class StartupRegistry {

	public static void registerListener() {
		StartupNotification.registerStartupListener(new FileStartupListener());
	}

}
