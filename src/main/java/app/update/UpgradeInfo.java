/*
 * Holds the maintenance expiry date and latest user version from UpgradeInfoParser; either is null
 * when missing or unparsable.
 */
package app.update;

import java.util.Date;

public class UpgradeInfo {

    public final Date maintenanceExpireDate;
    public final String userLatestVersion;

    public UpgradeInfo(Date maintenanceExpireDate, String userLatestVersion) {
        this.maintenanceExpireDate = maintenanceExpireDate;
        this.userLatestVersion = userLatestVersion;
    }

}
