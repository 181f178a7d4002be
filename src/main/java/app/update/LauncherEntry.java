package app.update;

/**
 * One launcher of an install4j installation: its launcher id, the title of its shortcut, whether
 * that title is written, the launcher's base name and its path (without the platform suffix)
 * under the installation directory. LauncherConfig registers the slot name under which the
 * launcher is known in the active layout.
 */
public class LauncherEntry {

    private final String id;
    private final String name;
    private final boolean named;
    private final String baseName;
    private final String fileName;
    private boolean registered;
    private String slotName;

    public LauncherEntry(String id, String name, boolean named, String baseName, String fileName, boolean registered) {
        this.id = id;
        this.name = name;
        this.named = named;
        this.baseName = baseName;
        this.fileName = fileName;
        this.registered = registered;
    }

    /**
     * Records the slot name of this launcher; only a registration with active set makes the entry
     * answer to that name.
     */
    public void register(String slotName, boolean active) {
        this.slotName = slotName;
        this.registered = active;
    }

    /**
     * The slot name registered for the active layout, or null.
     */
    public String getSlotName() {
        return registered ? slotName : null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean hasName() {
        return named;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getFileName() {
        return fileName;
    }
}
