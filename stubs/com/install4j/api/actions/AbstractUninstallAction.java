// Stands in for the install4j runtime API (com.install4j.api.actions.AbstractUninstallAction), which no registry here serves.
package com.install4j.api.actions;

import com.install4j.api.context.UninstallerContext;

/**
 * An action that the uninstaller runs.
 */
public abstract class AbstractUninstallAction {
    public AbstractUninstallAction() {
    }

    public abstract boolean uninstall(UninstallerContext context);

    public int getPercentOfTotalInstallation() {
        return 0;
    }
}
