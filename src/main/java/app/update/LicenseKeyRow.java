package app.update;

/**
 * License key row of the Floating License Server: its key file is a ".keys" file (such as
 * floatinglicense.keys) unless another extension is given.
 */
public class LicenseKeyRow extends ConfigRow {
    public LicenseKeyRow(InstallTarget target, String extension) {
        super(target, extension == null ? ".keys" : extension);
    }
}
