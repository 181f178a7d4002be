// Stands in for the install4j runtime API (com.install4j.api.actions.AbstractInstallAction), which no registry here serves.
package com.install4j.api.actions;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

/**
 * An action that the installer runs on its installation screen; throwing UserCanceledException aborts
 * the installation.
 */
public abstract class AbstractInstallAction {
    public AbstractInstallAction() {
    }

    public abstract boolean install(InstallerContext context) throws UserCanceledException;

    public int getPercentOfTotalInstallation() {
        return 0;
    }
}
