/*
 * Name parts for key files created by UpgradePanel.createUniqueFile, decoded through decodeString.
 */
package app.update;

interface FileNameConstants {
    static final String fileNamePrefix = UpgradePanel.decodeString(new int[]{103,100,94,96,105,110,96});
    static final String fileNameSuffix = UpgradePanel.decodeString(new int[]{41,113,107,103});
}
