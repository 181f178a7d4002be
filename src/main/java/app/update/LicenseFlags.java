/*
 * Holds the license conditions found during an upgrade check; UpgradeOptionListener reads them to
 * choose which warning to show.
 */
package app.update;

class LicenseFlags
{
    private boolean floatingLicense = false;
    private boolean noUpgradeEntitlement = false;
    private boolean subscriptionExpired = false;
    
    public LicenseFlags() {
    }
    
    public void setFloatingLicense(boolean floatingLicense) {
        this.floatingLicense = floatingLicense;
    }
    
    /**
     * The mark methods only ever set their flag, so it stays true once any key triggers it.
     */
    public void markNoUpgradeEntitlement() {
        this.noUpgradeEntitlement = true;
    }
    
    public void markSubscriptionExpired() {
        this.subscriptionExpired = true;
    }
    
    public boolean isFloatingLicense() {
        return floatingLicense;
    }
    
    public boolean isNoUpgradeEntitlement() {
        return noUpgradeEntitlement;
    }
    
    public boolean isSubscriptionExpired() {
        return subscriptionExpired;
    }
}
