/*
 * A server uninstall action whose shared project is a FloatingLicenseServerSubPage, created
 * through createRegistry in ServerUninstallAction's constructor.
 */
package com.vp.platform.installer.action;

import app.update.FloatingLicenseServerSubPage;
import app.update.SetupPage;

public class UninstallLicenseServerAction extends ServerUninstallAction {
    
    /* (non-Javadoc)
     * @see com.vp.platform.installer.action.ServerUninstallAction#createRegistry()
     */
    @Override
    protected SetupPage createRegistry() {
        return new FloatingLicenseServerSubPage();
    }
    
}
