/*
 * A PreInstallAction variant that supplies its own SetupPage registry and logs as
 * logizian_installer during unattended pre-install.
 */
package com.vp.platform.installer.action;

import app.update.LogizianInstaller;
import app.update.SetupPage;

public class BPVAPreInstallAction extends PreInstallAction {
    
    @Override
    public SetupPage createInstallationRegistry() {
        return new LogizianInstaller();
    }
    
	@Override
	public String getLogName() {
		return "logizian_installer";
	}
}
