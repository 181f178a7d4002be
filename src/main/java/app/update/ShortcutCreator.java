package app.update;

import java.io.File;

/**
 * Puts copies of installed shortcut files into a folder such as the user's Desktop.
 */
public class ShortcutCreator {

    private static final ShortcutCreator instance = new ShortcutCreator();

    public static ShortcutCreator getInstance() {
        return instance;
    }

    private ShortcutCreator() {
    }

    /**
     * Copies each entry's installed shortcut file into the folder under the same name, and records
     * the copy as a created file. Entries without an installed file, and a missing folder, are
     * skipped.
     */
    public void createShortcuts(DesktopEntry[] entries, File folder) {
        if (entries == null || !folder.isDirectory()) {
            return;
        }
        for (int i = 0; i < entries.length; i++) {
            String path = entries[i].getShortcutPath();
            if (path == null) {
                continue;
            }
            File source = new File(path);
            if (!source.exists()) {
                continue;
            }
            File target = new File(folder, source.getName());
            try {
                InstallerEnvironment.getInstance().copyFile(source, target);
                target.setExecutable(true, false);
                InstallerEnvironment.getInstance().getProject().getDataStore().add(target);
                Log.info("shortcut created: " + target);
            } catch (Exception e) {
                Log.error("Failed to create shortcut: " + target);
                Log.debugException(e);
            }
        }
    }
}
