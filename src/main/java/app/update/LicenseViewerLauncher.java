/*
 * Starts the license viewer. It sets up the installer environment and a log file, with any failure
 * ignored, then takes the last existing file named on the command line. On a Mac it also registers
 * for startup notifications and waits briefly for them. Finally it sends the file path, or no
 * argument, through NativeMessenger.
 */
package app.update;

import java.io.File;

public class LicenseViewerLauncher {

	public static void main(String[] args) {
		try {
			InstallerEnvironment.getInstance().setInstallerService(
					new FileInstallerService(new File(".")));
			
			FileLogger.logToFile("license_viewer", ".log", false);
		} catch (Throwable e) {
			// ignore
		}
		
		File initialFile = null;
		final int argLength = args == null ? 0 : args.length;
		// "-debug" turns on debug logging. Any other argument counts as a file only if it exists,
		// so the last existing path wins.
		for (int i = 0; i < argLength; ++i) {
			if ("-debug".equals(args[i])) {
				Log.setDebug(true);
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
		
		try {
			if (Platform.isMac()) {
				StartupRegistry.registerListener();
				try {
					// wait for a possible startup notification
					Thread.sleep(1000);
				} catch (Exception e) {
					Log.log(e);
				}
			}
		} catch (Throwable e) {
			Log.log(e);
		}
		sendOpenRequest(initialFile);
	}
	
	/**
	 * Synchronized because the startup listener can call it on its own thread while main also
	 * calls it. Any send error is ignored.
	 */
	static synchronized void sendOpenRequest(File file) {
		try {
			if (file != null) {
				NativeMessenger.send("v.RD",
						new String[] { file.getAbsolutePath() });
			} else {
				NativeMessenger.send("v.RD", null);
			}
		} catch (Exception e) {
			// ignore
		}
	}

}
