/*
 * Entry point that launches the native target LicenseServer with the single argument -shutdown and
 * logs any exception.
 */
package com.vp.platform.installer.floatinglicense;

import app.update.Log;
import app.update.NativeMessenger;

public class ShutdownServerMain {

	public static void main(String[] args) {
		try {
			NativeMessenger.launch("LicenseServer", new String[]{"-shutdown"});
		} catch (Exception ex) {
			Log.error(ex);
		}
	}

}
