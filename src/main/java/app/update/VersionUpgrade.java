package app.update;

import java.io.File;

/**
 * One version offered for upgrade (a NewVersion entry of the version upgrade list): the version,
 * its label, the URL of the server list that serves it, and, once UpgradePanel has looked at the
 * user's licences, whether they cover it and with which key.
 */
public class VersionUpgrade {
    public final String version;
    /** The label of the version: the product name in front, unless legacy. */
    public final String edition;
    public final String updateUrl;
    public final String source;
    public final boolean plus;
    public boolean hasMaintenance;
    private LicenseEntry license;
    private File keyDir;

    public VersionUpgrade(boolean legacy, String version, String edition, String updateUrl, String source, boolean plus) {
        this.version = version;
        this.edition = edition;
        this.updateUrl = updateUrl;
        this.source = source;
        this.plus = plus;
    }

    /**
     * Records whether the user's licences cover this version, the key that does (may be null) and
     * the folder of the user's keys, where an upgrade key for this version would go.
     */
    public void applyLicense(boolean hasMaintenance, LicenseEntry license, File keyDir) {
        this.hasMaintenance = hasMaintenance;
        this.license = license;
        this.keyDir = keyDir;
    }

    public LicenseEntry getLicense() {
        return license;
    }

    public File getKeyDir() {
        return keyDir;
    }
}
