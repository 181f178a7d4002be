// Stands in for the install4j runtime API (com.install4j.api.launcher.StartupNotification), which no registry here serves.
// In the real runtime a single-instance launcher (used on Mac only by this code) calls the registered
// listeners when the program is started again; there is no such launcher here, so nothing calls them.
package com.install4j.api.launcher;

import java.util.ArrayList;
import java.util.List;

public class StartupNotification {
    private static final List listeners = new ArrayList();

    public static void registerStartupListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public interface Listener {
        /**
         * The parameters of the later start (here: a file path).
         */
        void startupPerformed(String parameters);
    }
}
