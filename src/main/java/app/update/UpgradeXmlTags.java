/*
 * Element names in upgrade-info XML; UpgradeInfoParser looks up the maintenance expiry and the
 * user latest version by these.
 */
package app.update;

class UpgradeXmlTags {
    
    public static final String RESULT_TAG = "result";
    public static final String MAINTENANCE_EXPIRE_TAG = "maintenanceExpireDate";
    public static final String USER_LATEST_VERSION_TAG = "userLatestVersion";
    public static final String VP_LATEST_VERSION_TAG = "vpLatestVersion";
    
    private UpgradeXmlTags() {
    }

}
