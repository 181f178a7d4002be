/*
 * Supplies its own SetupPage registry and the log name ag_installer to PreInstallAction's
 * unattended pre-install run.
 */
package com.vp.platform.installer.action;

import app.update.AgilianInstaller;
import app.update.SetupPage;

public class AGPreInstallAction extends PreInstallAction {
    
    @Override
    public SetupPage createInstallationRegistry() {
        return new AgilianInstaller();
    }
    
	@Override
	public String getLogName() {
		return "ag_installer";
	}
    
}
