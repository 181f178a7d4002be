package app.update;

/**
 * The installation record of one product: its id, name and version, the directory it is
 * installed in, and the suite installation that installed it.
 */
public class InstallationRecord {

    private final String id;
    private final String name;
    private final String version;
    private final String installationPath;
    private String suitePath;

    public InstallationRecord(String id, String name, String version, String installationPath) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.installationPath = installationPath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getInstallationPath() {
        return installationPath;
    }

    public void setSuitePath(String suitePath) {
        this.suitePath = suitePath;
    }

    public String getSuitePath() {
        return suitePath;
    }

    public String toString() {
        return id + " (" + installationPath + ")";
    }
}
