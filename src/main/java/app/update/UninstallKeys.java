/*
 * Attribute names for files.log entries in lowercase and uppercase forms; CreatedFilesLog picks
 * whichever set the existing entries use.
 */
package app.update;

class UninstallKeys {

    public static final String UPPER_SHARED = "SHARED";

    public static final String UPPER_UNINSTALL_MODE = "UNINSTALLMODE";

    public static final String UPPER_NAME = "NAME";

    public static final String SHARED = "shared";

    public static final String UNINSTALL_MODE = "uninstallMode";

    public static final String NAME = "name";

    private UninstallKeys() {
    }
}
