package com.vp.platform.installer.action;

import java.io.File;

import app.update.InstallerEnvironment;
import app.update.LogSink;

/**
 * Log sink of the unattended installer: appends each logged message as a line to the target
 * file; the level is ignored.
 */
class InstallLogListener implements LogSink {
	final File target;
	final PreInstallAction installAction;

	InstallLogListener(PreInstallAction installAction, File target) {
		super();
		this.installAction = installAction;
		this.target = target;
	}

	public void log(String message, int level) {
		InstallerEnvironment.getInstance().appendText(message, target.getAbsolutePath());
	}
}
