/*
 * Names the attributes of the update state file that UpdateStateStore writes and reads back. Root
 * attributes cover the build, completion, temp directory, deletion permission, server details and
 * installer jar. Per-entry attributes cover path, name, hash, size, date, exclusion, downloaded
 * file, target and old hash.
 */
package app.update;

class AttributeKeys
{
    public static final String BUILD = "build";
    public static final String COMPLETE = "complete";
    public static final String TEMP_DIR = "tempDir";
    public static final String CAN_DELETE = "canDelete";
    public static final String SERVER_XML = "serverXml";
    public static final String SERVERS_URL = "serversUrl";
    public static final String SERVER_ADDRESS = "serverAddress";
    public static final String IS_INTERNAL_UPDATE_SERVER = "isInternalUpdateServer";
    public static final String NEW_INSTALLER_JAR = "newInstallerJar";
    public static final String PATH = "path";
    public static final String NAME = "name";
    public static final String HASH = "hash";
    public static final String SIZE = "size";
    public static final String DATE = "date";
    public static final String EXCLUDED = "excluded";
    public static final String DOWNLOADED = "downloaded";
    public static final String TARGET = "target";
    public static final String OLD_HASH = "oldHash";

    private AttributeKeys() {}
}
