package app.update;

import java.io.File;

/**
 * A desktop shortcut of a product: its program id, the text it shows and the file or command it
 * names, plus where the installed shortcut file was found (its path, its file name and the folder
 * holding it), as recorded in resources/.shortcut_installation.xml.
 */
public class DesktopEntry {

    private final String id;
    private final String description;
    private final String command;
    private String shortcutPath;
    private String groupName;
    private String folderPath;

    public DesktopEntry(String id, String description, String command) {
        this.id = id;
        this.description = description;
        this.command = command;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getCommand() {
        return command;
    }

    /**
     * The path of the installed shortcut file, or null when none is known.
     */
    public String getShortcutPath() {
        return shortcutPath;
    }

    /**
     * The file name of the installed shortcut.
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * The folder that holds the installed shortcut.
     */
    public String getFolderPath() {
        return folderPath;
    }

    public void setInstallation(String path, String name, String parent) {
        this.shortcutPath = path;
        this.groupName = name;
        this.folderPath = parent;
    }

    public void setShortcutFile(File file) {
        setInstallation(file.getPath(), file.getName(), file.getParent());
    }

    /**
     * The last segment of a shortcut title ("Tools/Update X" gives "Update X"); null stays null.
     */
    public static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * The file name of a shortcut title with underscores shown as spaces.
     */
    public static String toDisplayName(String name) {
        String fileName = toFileName(name);
        return fileName == null ? null : fileName.replace('_', ' ');
    }
}
