// Stands in for the install4j runtime API (com.install4j.api.context.Context), which no registry here serves.
// The installer runtime implements it; a host that plays the runtime implements it too.
package com.install4j.api.context;

import com.install4j.api.events.InstallerEventListener;
import com.install4j.api.screens.Screen;

import java.io.File;
import java.io.Serializable;

public interface Context {
    /**
     * The listener is called back for each event of the installation (e.g. a file installed).
     */
    void addInstallerEventListener(InstallerEventListener listener);

    File getInstallationDirectory();

    boolean getBooleanVariable(String name);

    Object getVariable(String name);

    void setVariable(String name, Object value);

    boolean isUnattended();

    WizardContext getWizardContext();

    /**
     * Shows the given screen next.
     */
    void gotoScreen(Screen screen);

    /**
     * The first screen of the given class in the screen list, or null.
     */
    Screen getFirstScreen(Class screenClass);

    /**
     * There is no separate elevated helper process here: the callable runs in this process and its
     * result is handed back.
     */
    default Serializable runElevated(RemoteCallable callable, boolean fallback) {
        return callable.execute();
    }
}
