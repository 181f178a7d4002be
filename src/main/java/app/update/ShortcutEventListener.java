/*
 * On each AFTER_INSTALL_FILE event, matches the installed file against launcher shortcut names and
 * queues one DesktopEntry per launcher and share location on the current project. The name table
 * is built on the first event from the installer type for the current platform code. It is keyed
 * by the launcher file name plus .lnk on Windows or .desktop on Linux; other platforms get an
 * empty table. A set of already-queued keys keeps a shortcut from being queued twice.
 */
package app.update;

import com.install4j.api.events.EventType;
import com.install4j.api.events.InstallerEvent;
import com.install4j.api.events.InstallerEventListener;
import com.install4j.api.events.InstallerFileEvent;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Listens for installed files and records a desktop entry for each
 * shortcut that belongs to a known launcher.
 */
public class ShortcutEventListener implements InstallerEventListener {
    /**
     * Keys are the launcher id plus a share label, so one launcher installed into two share
     * directories yields two entries.
     */
    private Collection createdShortcutKeys = new HashSet();
    private Map shortcutsByName;
    private String shortcutSuffix;

    /**
     * Runs once, at the first event, so the platform code is taken from the environment at that
     * moment; a non-null table means it has already been built.
     */
    private void loadShortcuts() {
        if (shortcutsByName != null)
            return;

        shortcutsByName = new HashMap();
        String platformSuffix = null;
        if (Platform.isWindows() || Platform.isLinux()) {
            if (Platform.isWindows()) {
                platformSuffix = ".lnk";
                shortcutSuffix = ".exe";
            } else {
                platformSuffix = ".desktop";
                shortcutSuffix = "";
            }
            ProductSettings type = InstallerParams.getInstallerType(InstallerEnvironment.getInstance().getPlatformCode());
            for (LauncherEntry entry : type.getLaunchers()) {
                // Launchers without an id are skipped, because the id forms the key.
                if (entry.getId() != null) {
                    String name = DesktopEntry.toFileName(entry.getName());
                    shortcutsByName.put(name + platformSuffix, entry);
                }
            }
        } else {
            // On other platforms the suffix stays null and the table stays empty, so no file ever
            // matches an entry.
            shortcutSuffix = null;
        }
    }

    public void installerEvent(InstallerEvent event) {
        if (EventType.AFTER_INSTALL_FILE.equals(event.getType()) && event instanceof InstallerFileEvent) {
            try {
                loadShortcuts();

                File file = ((InstallerFileEvent)event).getDestinationFile();
                String fileName = file.getName();
                LauncherEntry entry = (LauncherEntry)shortcutsByName.get(fileName);
                // A .desktop file whose name does not match is read for its Name field, and the
                // file form of that name is looked up instead. For example, a file whose Name
                // reads "Tool" is looked up as toFileName("Tool") + ".desktop".
                if (entry == null && fileName.endsWith(".desktop")) {
                    String readName = ShortcutManager.readDesktopEntryName(file);
                    if (readName != null) {
                        entry = (LauncherEntry)shortcutsByName.get(DesktopEntry.toFileName(readName) + ".desktop");
                    }
                }
                if (entry != null)  {
                    String shareLabel = "";
                    // Linux shortcuts are tagged by the applications directory they landed in:
                    // system-wide, local or per-user. The path is matched by prefix and the first
                    // match wins; any other path keeps an empty label.
                    if (Platform.isLinux()) {
                        String[] searchedPaths = new String[]{"/usr/share/applications",
                                "/usr/local/share/applications", System.getProperty("user.home") + "/.local/share/applications"};
                        String[] shareLabels = new String[]{"|all-share", "|local-share", "|user-share"};
                        for(int i = 0; i < searchedPaths.length; i++){
                             if(file.getPath().startsWith(searchedPaths[i])){
                                 shareLabel = shareLabels[i];
                             break;
                             }
                         }
                    }

                    String createdShortcutKey = entry.getId() + shareLabel;
                    // The entry's target is the launcher file name plus the platform suffix: an
                    // .exe name on Windows and the bare name on Linux.
                    DesktopEntry de = new DesktopEntry(createdShortcutKey, entry.getName(), entry.getFileName() + shortcutSuffix);
                    if (!createdShortcutKeys.contains(createdShortcutKey)) {
                        createdShortcutKeys.add(createdShortcutKey);
                        de.setShortcutFile(file);
                        InstallerEnvironment.getInstance().getProject().addPendingTask(de);
                    }
                }
            } catch (Throwable e) {
                Log.error(e);
            }
        }
    }
}
