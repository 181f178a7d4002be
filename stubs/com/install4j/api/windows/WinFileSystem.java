// Stands in for the install4j runtime API (com.install4j.api.windows.WinFileSystem), which no registry here serves.
// Windows only: its callers (the start menu shortcut and folder of the install4j installer services)
// are reached on Windows alone, and nothing on Linux reaches it, so each member refuses.
package com.install4j.api.windows;

import java.io.File;

public class WinFileSystem {
    public static File getSpecialFolder(SpecialFolder folder, boolean allUsers) {
        throw new UnsupportedOperationException("Windows only: " + folder);
    }

    public static void createShellLink(File link, File target, File workingDirectory) {
        throw new UnsupportedOperationException("Windows only: " + link);
    }

    public static void createStartMenuEntry(String group, String name, File target, boolean allUsers, File workingDirectory) {
        throw new UnsupportedOperationException("Windows only: " + name);
    }
}
