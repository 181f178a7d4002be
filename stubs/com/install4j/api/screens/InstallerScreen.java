// Stands in for the install4j runtime API (com.install4j.api.screens.InstallerScreen), which no registry here serves.
package com.install4j.api.screens;

import com.install4j.api.context.InstallerContext;

public interface InstallerScreen extends Screen {
    /**
     * Called by the runtime once, right after the screen is constructed.
     */
    void setInstallerContext(InstallerContext context);
}
