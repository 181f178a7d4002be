// Stands in for the install4j runtime API (com.install4j.api.windows.SpecialFolder), which no registry here serves.
// Windows only: nothing on Linux reaches it.
package com.install4j.api.windows;

public final class SpecialFolder {
    public static final SpecialFolder STARTMENU = new SpecialFolder("STARTMENU");

    private final String name;

    private SpecialFolder(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
