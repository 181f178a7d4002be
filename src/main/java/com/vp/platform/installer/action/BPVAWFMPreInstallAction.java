/*
 * A PreInstallAction variant that gives the unattended run its own SetupPage registry and the log
 * name bpvawf_installer.
 */
package com.vp.platform.installer.action;

import app.update.SetupPage;
import app.update.WorkflowmaticSetupPage;

public class BPVAWFMPreInstallAction extends PreInstallAction {
    
	@Override
	public SetupPage createInstallationRegistry() {
		return new WorkflowmaticSetupPage();
	}

	@Override
	public String getLogName() {
		return "bpvawf_installer";
	}
}
