/*
 * Entry point that launches the native target "v.RF" with no arguments and logs any exception it
 * throws.
 */
package com.vp.platform.installer.floatinglicense;

import app.update.Log;
import app.update.NativeMessenger;

public class ServerControlPanelMain {

	public static void main(String[] args) {
		try {
			NativeMessenger.launch("v.RF", new String[0]);
		} catch (Exception ex) {
			Log.error(ex);
		}
	}

}
