package app.update;

import java.io.File;
import java.util.Properties;

/**
 * The workspace, language and proxy settings that an unattended installation reads from the
 * WorkspaceSetting node of install_config.xml, saved for the product as resources/appConfig.properties
 * under the same names.
 */
public class SettingsStore {

    private String workspaceDir;
    private String userLanguage;
    private boolean useProxy;
    private String proxyHost;
    private String proxyPort;
    private boolean proxyNeedLogin;
    private String proxyUsername;
    private String proxyPassword;

    /**
     * A workspace path is usable when it is given and absolute.
     */
    public static boolean isValidPath(String path) {
        return path != null && path.trim().length() > 0 && new File(path).isAbsolute();
    }

    public String getWorkspaceDir() {
        return workspaceDir;
    }

    public void setWorkspaceDir(String workspaceDir) {
        this.workspaceDir = workspaceDir;
    }

    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public void setProxyNeedLogin(boolean proxyNeedLogin) {
        this.proxyNeedLogin = proxyNeedLogin;
    }

    public void setProxyUsername(String proxyUsername) {
        this.proxyUsername = proxyUsername;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    /**
     * Writes the settings that were given; a failure is logged.
     */
    public void saveTo(File file) {
        Properties props = new Properties();
        put(props, "workspaceDir", workspaceDir);
        put(props, "userLanguage", userLanguage);
        props.put("useProxy", String.valueOf(useProxy));
        put(props, "proxyHost", proxyHost);
        put(props, "proxyPort", proxyPort);
        props.put("proxyNeedLogin", String.valueOf(proxyNeedLogin));
        put(props, "proxyUsername", proxyUsername);
        // The password is stored encoded, as the other settings files store theirs.
        put(props, "proxyPassword", proxyPassword == null ? null : PasswordEncoder.encode(proxyPassword.getBytes()));
        try {
            InstallerEnvironment.getInstance().writeProperties(props, file);
            InstallerEnvironment.getInstance().getProject().getDataStore().add(file);
        } catch (Exception e) {
            Log.error("Failed to save " + file);
            Log.debugException(e);
        }
    }

    private static void put(Properties props, String key, String value) {
        if (value != null) {
            props.put(key, value);
        }
    }
}
