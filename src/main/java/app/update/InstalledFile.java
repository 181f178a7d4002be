package app.update;

/**
 * One file of a product's installed-file list: its path (relative to the product's install path
 * unless absolutePath is set) and the MD5 of its content.
 */
public class InstalledFile {

    private final String targetPath;
    private final String md5;
    private final boolean absolutePath;

    public InstalledFile(String targetPath, String md5, boolean absolutePath) {
        this.targetPath = targetPath;
        this.md5 = md5;
        this.absolutePath = absolutePath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isAbsolutePath() {
        return absolutePath;
    }
}
