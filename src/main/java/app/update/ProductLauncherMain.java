/*
 * Entry point of the product launcher. It sets up a log file, reads the flags and the file to
 * open, and on a Mac registers for startup notifications that can replace that file. It then hands
 * off to ProductLauncherFrame.launch.
 */
package app.update;

import java.io.File;

public class ProductLauncherMain {

	public static void main(String[] args) {

		try {
			FileLogger.logToFile("vpsuite_launcher", ".log", false);
		} catch (Throwable e) {
			// ignore
		}

		File initialFile = null;

		boolean showLogizian = false;
		final int argLength = args == null ? 0 : args.length;
		for (int i = 0; i < argLength; ++i) {
			if ("-debug".equals(args[i])) {
				Log.setDebug(true);
			} else if ("-lz".equals(args[i]) || "-bpva".equals(args[i])) {
				showLogizian = true;
			} else {
				try {
					File f = new File(args[i]);
					if (f.exists()) {
						initialFile = f;
					}
				} catch (Exception e) {
					// ignore
				}
			}
		}

		LaunchContext launchContext = new LaunchContext(initialFile);

		try {
			if (Platform.isMac()) {
				ProductStartupRegistrar.registerListener(launchContext);
			}
		} catch (Throwable e) {
			Log.log(e);
		}

		ProductLauncherFrame.launch(showLogizian, launchContext);
	}

}
