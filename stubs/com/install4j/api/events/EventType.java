// Stands in for the install4j runtime API (com.install4j.api.events.EventType), which no registry here serves.
package com.install4j.api.events;

public final class EventType {
    /**
     * Fired after a file has been installed.
     */
    public static final EventType AFTER_INSTALL_FILE = new EventType("AFTER_INSTALL_FILE");

    private final String name;

    private EventType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
