package com.vp.platform.installer.action;

import java.io.File;

import app.update.InstallerEnvironment;
import app.update.VariableListener;

/**
 * When the variable is found, sets it to the absolute path of target; the size argument is
 * ignored.
 */
class InstallLogListener implements VariableListener {
	final File target;
	final PreInstallAction installAction;

	InstallLogListener(PreInstallAction installAction, File target) {
		super();
		this.installAction = installAction;
		this.target = target;
	}

	public void variableFound(String variable, int size) {
		InstallerEnvironment.getInstance().setEnvironmentVariable(variable, target.getAbsolutePath());
	}
}
