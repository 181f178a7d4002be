package app.update;

/**
 * One copy mapping of a product's vpupdate.xml: the source path under the installation directory
 * and the target path under the product's install path.
 */
public class FileMapping {

    private final String sourcePath;
    private final String targetPath;

    public FileMapping(String sourcePath, String targetPath) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
