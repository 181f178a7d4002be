// Stands in for the install4j runtime API (com.install4j.api.events.InstallerFileEvent), which no registry here serves.
package com.install4j.api.events;

import java.io.File;

/**
 * An event about one installed file.
 */
public class InstallerFileEvent extends InstallerEvent {
    private final File destinationFile;

    public InstallerFileEvent(EventType type, File destinationFile) {
        super(type);
        this.destinationFile = destinationFile;
    }

    public File getDestinationFile() {
        return destinationFile;
    }
}
