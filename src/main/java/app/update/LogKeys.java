/*
 * Element names in files.log: createdFiles and createdDirs sections, each holding entry children.
 */
package app.update;

class LogKeys {

    public static final String FILE_LOG = "fileLog";

    public static final String CREATED_FILES = "createdFiles";

    public static final String CREATED_DIRS = "createdDirs";

    public static final String ENTRY = "entry";

    private LogKeys() {
    }
}
