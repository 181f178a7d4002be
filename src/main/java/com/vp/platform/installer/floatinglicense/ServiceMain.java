/*
 * Entry point that starts file logging when a file named installer.debug exists in the temp
 * directory, then runs StartServerMain with the same arguments on a new thread.
 */
package com.vp.platform.installer.floatinglicense;

import java.io.File;

import app.update.FileLogger;
import app.update.Log;

public class ServiceMain {

	public static void main(String[] args) {
		final String tmpDir = System.getProperty("java.io.tmpdir", ".");
		File debugFlag = new File(tmpDir, "installer.debug");
		if (debugFlag.exists()) {
			FileLogger.logToFile("license_server_service", ".log");
		}
		try {
			Thread t = new Thread(new ServerStarter(args));
			t.start();
		} catch (Exception ex) {
			Log.error(ex);
		}
	}

}
