/*
 * Runnable that calls StartServerMain.main with the stored arguments and logs any exception it
 * throws.
 */
package com.vp.platform.installer.floatinglicense;

import app.update.Log;

final class ServerStarter implements Runnable {
	final String[] args;
	ServerStarter(String[] args) {
		this.args = args;
	}
	public void run() {
		try {
			StartServerMain.main(args);
		} catch (Exception ex) {
			Log.error(ex);
		}
	}
}
