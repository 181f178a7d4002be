/*
 * A server uninstall action whose registry is a TeamworkServerAltConfig, created in the base
 * constructor.
 */
package com.vp.platform.installer.action;

import app.update.SetupPage;
import app.update.TeamworkServerAltConfig;

public class UninstallTeamworkServerAction extends ServerUninstallAction {
    @Override
    protected SetupPage createRegistry() {
        return new TeamworkServerAltConfig();
    }
    
}
