/*
 * Attribute names that VersionListParser reads from each NewVersion element.
 */
package app.update;

class VersionXmlTags {
    
    public static final String VERSION_ATTR = "version";
    public static final String UPDATE_URL_ATTR = "updateURL";
    
    private VersionXmlTags() {
    }

}
