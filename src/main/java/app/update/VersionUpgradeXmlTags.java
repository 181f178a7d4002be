/*
 * Element names for version-upgrade lists; VersionListParser walks the root children named
 * NewVersion.
 */
package app.update;

class VersionUpgradeXmlTags {
    
    public static final String VERSION_UPGRADE_TAG = "VersionUpgrade";
    public static final String NEW_VERSION_TAG = "NewVersion";
    
    private VersionUpgradeXmlTags() {
    }

}
