package app.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.URLConnection;
import java.util.Properties;

/**
 * The updater's proxy server settings (the project's, see SetupPage.getEdition). The settings
 * last saved are the ones in use: they set the JVM-wide proxy properties, and applyProxy adds
 * the proxy credentials to each connection. Saved for good, they go to "vpupdate.proxy" beside
 * the updater's other files (the password is not written).
 */
public class ProxySettings2 {

    private static final String FILE_NAME = "vpupdate.proxy";

    private static ProxySettings2 current;

    private boolean enabled;
    private String host;
    private String port;
    private boolean authEnabled;
    private String user;
    private String password;

    /**
     * The settings in use; the first call reads the saved ones.
     */
    public static synchronized ProxySettings2 getDefault() {
        if (current == null) {
            current = new ProxySettings2();
            current.load();
        }
        return current;
    }

    /**
     * Puts the settings in use and, when keep is set, writes them for the next runs.
     */
    public static synchronized void save(ProxySettings2 settings, boolean keep) {
        current = settings;
        Properties properties = System.getProperties();
        if (settings.enabled && settings.host != null && settings.host.length() > 0) {
            properties.setProperty("proxySet", "true");
            properties.setProperty("http.proxyHost", settings.host);
            properties.setProperty("https.proxyHost", settings.host);
            if (settings.port != null && settings.port.length() > 0) {
                properties.setProperty("http.proxyPort", settings.port);
                properties.setProperty("https.proxyPort", settings.port);
            }
            if (settings.authEnabled) {
                Authenticator.setDefault(new ProxyAuthenticator(settings.user, settings.password));
            }
        } else {
            properties.remove("proxySet");
            properties.remove("http.proxyHost");
            properties.remove("https.proxyHost");
            properties.remove("http.proxyPort");
            properties.remove("https.proxyPort");
        }
        if (keep) {
            settings.store();
        }
    }

    /**
     * Adds the proxy credentials of the settings in use to the connection, before it connects.
     */
    public static void applyProxy(URLConnection connection) {
        ProxySettings2 settings = getDefault();
        if (settings.enabled && settings.authEnabled) {
            String data = settings.user + ":" + settings.password;
            connection.setRequestProperty("Proxy-Authorization", "Basic " + PasswordEncoder.encode(data.getBytes()));
        }
    }

    private void load() {
        try {
            File file = AppFileLocator.locate(FILE_NAME);
            if (file != null && file.exists()) {
                Properties p = new Properties();
                InputStream in = new FileInputStream(file);
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
                enabled = Boolean.valueOf(p.getProperty("enabled")).booleanValue();
                host = p.getProperty("host");
                port = p.getProperty("port");
                authEnabled = Boolean.valueOf(p.getProperty("auth")).booleanValue();
                user = p.getProperty("user");
            }
        } catch (Exception ex) {
            Log.debugException(ex);
        }
    }

    private void store() {
        try {
            File file = AppFileLocator.locate(FILE_NAME);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Properties p = new Properties();
            p.setProperty("enabled", String.valueOf(enabled));
            p.setProperty("host", host == null ? "" : host);
            p.setProperty("port", port == null ? "" : port);
            p.setProperty("auth", String.valueOf(authEnabled));
            p.setProperty("user", user == null ? "" : user);
            OutputStream out = new FileOutputStream(file);
            try {
                p.store(out, null);
            } finally {
                out.close();
            }
        } catch (Exception ex) {
            Log.debugException(ex);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }

    public void setAuthEnabled(boolean authEnabled) {
        this.authEnabled = authEnabled;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
