// Stands in for the install4j runtime API (com.install4j.api.events.InstallerEventListener), which no registry here serves.
package com.install4j.api.events;

public interface InstallerEventListener {
    void installerEvent(InstallerEvent event);
}
