/*
 * Describes one file of an update package by name, path, hash, size and modification time, with a
 * parent link to another PackageFile. isExcluded works the answer out from the path for
 * platform-specific files and falls back to the stored flag for all other paths. Version details
 * live in a ProductVersion that is created on first request and kept for later calls.
 */
package app.update;

/**
 * One file in an update package, with its exclusion flag and lazily created version info.
 */
public class PackageFile {

    private String name;
    private String path;
    private String md5;
    private long size;
    private long lastModified;
    /**
     * Stored flag that isExcluded returns only for paths no platform rule matches, so for matched
     * paths setExcluded changes nothing visible.
     */
    private boolean excluded;
    private PackageFile parent;
    private ProductVersion versionInfo;

    public PackageFile(String name, String path, String md5, long size,
            long lastModified, boolean excluded) {
        this.name = name;
        this.path = path;
        this.md5 = md5;
        this.size = size;
        this.lastModified = lastModified;
        this.excluded = excluded;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    /**
     * Windows-only content is forced to excluded on non-Windows systems and included on Windows,
     * overriding the stored flag.
     */
    public boolean isExcluded() {
        // A null path skips every rule and returns the stored flag. Paths are compared with
        // forward slashes, and prefixes match by startsWith, so sde/sdevs also covers
        // sde/sdevs2005/x.
        if (path != null) {
            if (
                path.startsWith("bin/vp_windows/svn") ||
                path.startsWith("bin/vp_windows/cvs") ||
                path.startsWith("sde/sdevs") ||
                path.startsWith("dbva/dbvavs")
            ) {
                return !Platform.isWindows();
            }
            if (
                path.equals("bin/vp_windows/Aspose.Words.6393.lic") ||
                path.equals("bundled/VisioSendToVP.msi")
            ) {
                return !Platform.isWindows();
            }
            // The extension test ignores case, so a.DLL matches. A binary counts only when it sits
            // directly in bin/vp_windows/x64/ or bin/vp_windows/, with no further slash after the
            // prefix. bin/vp_windows/x64/a.dll is Windows-only, while bin/vp_windows/x64/sub/a.dll
            // takes the x64 branch, fails the slash test and returns the stored flag.
            if (
                path.toLowerCase().endsWith(".dll") ||
                path.toLowerCase().endsWith(".exe")
            ) {
                if (
                    path.startsWith("bin/vp_windows/x64/")
                ) {
                    if (
                        path.indexOf(
                            "/", "bin/vp_windows/x64/".length()
                        ) == -1
                    ) {
                        return !Platform.isWindows();
                    }
                } else if (path.startsWith("bin/vp_windows/")) {
                    if (
                        path.indexOf(
                            "/", "bin/vp_windows/".length()
                        ) == -1
                    ) {
                        return !Platform.isWindows();
                    }
                }
            }
        }
        return excluded;
    }

    public void setParent(PackageFile parent) {
        this.parent = parent;
    }
    
    public PackageFile getParent() {
        return parent;
    }

    /**
     * The holder is created on the first call and the same instance is returned afterwards, so
     * values set on it stay with this file.
     */
    public ProductVersion getVersionInfo() {
        if (versionInfo == null) {
            versionInfo = new ProductVersion();
        }
        return versionInfo;
    }

}
