/*
 * Entry point that launches the native target LicenseServer with no arguments and logs any
 * exception it throws.
 */
package com.vp.platform.installer.floatinglicense;

import app.update.Log;
import app.update.NativeMessenger;

public class StartServerMain {

	public static void main(String[] args) {
		try {
			NativeMessenger.launch("LicenseServer", new String[0]);
		} catch (Exception ex) {
			Log.error(ex);
		}
	}

}
