/*
 * Process listener for launched IDEs: it drops standard output and writes error output to the
 * debug log.
 */
package com.vp.platform.installer.launch;

import app.update.Log;
import app.update.ProcessOutputListener;

class LauncherLogListener implements ProcessOutputListener {
	final IDELauncher launcher;
	LauncherLogListener(IDELauncher launcher) {
		this.launcher = launcher;
	}

	public void onOutput(String msg) {}

	public void onError(String msg) {
		Log.debug(msg);
	}
}
