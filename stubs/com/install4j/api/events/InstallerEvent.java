// Stands in for the install4j runtime API (com.install4j.api.events.InstallerEvent), which no registry here serves.
package com.install4j.api.events;

/**
 * An event that the runtime hands to every registered InstallerEventListener.
 */
public class InstallerEvent {
    private final EventType type;

    public InstallerEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
