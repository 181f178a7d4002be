/*
 * Hooks a ProductStartupListener for the given launch context into install4j startup
 * notifications.
 */
package app.update;

import com.install4j.api.launcher.StartupNotification;

public class ProductStartupRegistrar {

	public static void registerListener(LaunchContext launchContext) {
		StartupNotification.registerStartupListener(new ProductStartupListener(launchContext));
	}

}
