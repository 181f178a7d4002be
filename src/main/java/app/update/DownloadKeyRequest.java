package app.update;

import java.io.File;

/**
 * An upgrade key to fetch once the update is installed (PlatformUpdater.runPostInstall): the
 * licence it is asked for (customer code, serial), the version of the keys it supersedes
 * (release), the version it is for (edition) and the folder of the user's keys (keyFile).
 */
public class DownloadKeyRequest {
    public final String customerCode;
    public final String serial;
    public final String release;
    public final String edition;
    public final File keyFile;

    public DownloadKeyRequest(String customerCode, String serial, String release, String edition, File keyFile) {
        this.customerCode = customerCode;
        this.serial = serial;
        this.release = release;
        this.edition = edition;
        this.keyFile = keyFile;
    }
}
