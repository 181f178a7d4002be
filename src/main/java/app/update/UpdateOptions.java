package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The updater's command line. Flags are written "-name", values "-name=value"; unknown
 * arguments are ignored. PlatformUpdater logs these values at start and hands them on, through
 * getInstallerArgs, to the updater it relaunches.
 * <p>Flags: -process -quiet -init -localServer -config -patch -force -debug -executeNext
 * -autoUpdating -autoUpdating2 -customServerFile -internal -running -shutdown -current -locked
 * -checkOnly. Values: -directory= -local= -server= -servers= -version= -customServer=
 * -customServerPath= -log= -clientBuild= -productName= -product= -edition= -proxy.host=
 * -proxy.port= -updateIndex= -platformUpdate= -lastPlatformUpdate= -requestDownloadKey=</p>
 */
public class UpdateOptions {

    public int updateIndex;

    private final String[] args;

    private boolean process;
    private boolean config;
    private boolean localServer;
    private boolean patch;
    private boolean quiet;
    private boolean init;
    private boolean force;
    private boolean debug;
    private boolean executeNext;
    private boolean autoUpdating;
    private boolean autoUpdating2;
    private boolean customServerFile;
    private boolean internalUpdateServer;
    private boolean running;
    private boolean shutdownScheduled;
    private boolean current;
    private boolean locked;
    private boolean checkOnly;

    private String platformUpdate;
    private String lastPlatformUpdate;
    private String version = "12.0";
    private String localPath;
    private String serverUrl;
    private String servers;
    private String directory;
    private String customServerUrl;
    private String customServerPath;
    private String logFile;
    private String clientBuild;
    private String productName = "Acme Modeler";
    private String productVariant;
    private char edition = 'a';

    private String proxyHost;
    private String proxyPort;

    private DownloadKeyRequest downloadKeyRequest;

    public UpdateOptions(String[] args) {
        this.args = args == null ? new String[0] : args;
        for (int i = 0; i < this.args.length; i++) {
            String arg = this.args[i];
            if (arg == null || !arg.startsWith("-")) {
                continue;
            }
            String name = arg.substring(1);
            String value = null;
            int pos = name.indexOf('=');
            if (pos >= 0) {
                value = name.substring(pos + 1);
                name = name.substring(0, pos);
            }
            parse(name, value);
        }
    }

    private void parse(String name, String value) {
        if (value == null) {
            if ("process".equals(name)) process = true;
            else if ("config".equals(name)) config = true;
            else if ("localServer".equals(name)) localServer = true;
            else if ("patch".equals(name)) patch = true;
            else if ("quiet".equals(name)) quiet = true;
            else if ("init".equals(name)) init = true;
            else if ("force".equals(name)) force = true;
            else if ("debug".equals(name)) debug = true;
            else if ("executeNext".equals(name)) executeNext = true;
            else if ("autoUpdating".equals(name)) autoUpdating = true;
            else if ("autoUpdating2".equals(name)) autoUpdating2 = true;
            else if ("customServerFile".equals(name)) customServerFile = true;
            else if ("internal".equals(name)) internalUpdateServer = true;
            else if ("running".equals(name)) running = true;
            else if ("shutdown".equals(name)) shutdownScheduled = true;
            else if ("current".equals(name)) current = true;
            else if ("locked".equals(name)) locked = true;
            else if ("checkOnly".equals(name)) checkOnly = true;
        } else {
            if ("updateIndex".equals(name)) {
                try {
                    updateIndex = Integer.parseInt(value);
                } catch (NumberFormatException ex) {
                    Log.debugException(ex);
                }
            }
            else if ("platformUpdate".equals(name)) platformUpdate = value;
            else if ("lastPlatformUpdate".equals(name)) lastPlatformUpdate = value;
            else if ("version".equals(name)) version = value;
            else if ("local".equals(name)) localPath = value;
            else if ("server".equals(name)) serverUrl = value;
            else if ("servers".equals(name)) servers = value;
            else if ("directory".equals(name)) directory = value;
            else if ("customServer".equals(name)) customServerUrl = value;
            else if ("customServerPath".equals(name)) customServerPath = value;
            else if ("log".equals(name)) logFile = value;
            else if ("clientBuild".equals(name)) clientBuild = value;
            else if ("productName".equals(name)) productName = value;
            else if ("product".equals(name)) productVariant = value;
            else if ("edition".equals(name) && value.length() > 0) edition = value.charAt(0);
            else if ("proxy.host".equals(name)) proxyHost = value;
            else if ("proxy.port".equals(name)) proxyPort = value;
            else if ("requestDownloadKey".equals(name)) {
                String[] parts = value.split("\\|", -1);
                if (parts.length == 5) {
                    setDownloadKeyRequest(parts[0], parts[1], parts[2], parts[3], parts[4].length() == 0 ? null : new File(parts[4]));
                }
            }
        }
    }

    public boolean isProcess() {
        return process;
    }

    public boolean isConfig() {
        return config;
    }

    public boolean isLocalServer() {
        return localServer;
    }

    public boolean isPatch() {
        return patch;
    }

    public boolean isQuiet() {
        return quiet;
    }

    public boolean isInit() {
        return init;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isExecuteNext() {
        return executeNext;
    }

    public boolean isAutoUpdating() {
        return autoUpdating;
    }

    public boolean isAutoUpdating2() {
        return autoUpdating2;
    }

    public boolean isCustomServerFile() {
        return customServerFile;
    }

    /**
     * Servers built from these options are marked preferred (an internal update server).
     */
    public boolean isInternalUpdateServer() {
        return internalUpdateServer;
    }

    /**
     * Whether the product that asked for the update is still running.
     */
    public boolean isRunning() {
        return running;
    }

    public boolean isShutdownScheduled() {
        return shutdownScheduled;
    }

    public boolean isCurrent() {
        return current;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isCheckOnly() {
        return checkOnly;
    }

    public String getPlatformUpdate() {
        return platformUpdate;
    }

    public String getLastPlatformUpdate() {
        return lastPlatformUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServers() {
        return servers;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getCustomServerUrl() {
        return customServerUrl;
    }

    public String getCustomServerPath() {
        return customServerPath;
    }

    public String getLogFile() {
        return logFile;
    }

    public String getClientBuild() {
        return clientBuild;
    }

    public String getProductName() {
        return productName;
    }

    public String getTitle() {
        return productName + " Update";
    }

    /**
     * The product code the update lookup asks for, or null when none was given.
     */
    public String getProductVariant() {
        return productVariant;
    }

    /**
     * The edition code: 'a' the main product, 'b' Logizian, 'd' Workflowmatic, 'e' Agilian.
     */
    public char getEdition() {
        return edition;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public boolean hasProxySettings() {
        return proxyHost != null && proxyHost.length() > 0;
    }

    /**
     * Writes the proxy given on the command line, if any, into the settings.
     */
    public void applyProxySettings(ProxySettings2 settings) {
        if (hasProxySettings() && settings != null) {
            settings.setEnabled(true);
            settings.setHost(proxyHost);
            settings.setPort(proxyPort);
        }
    }

    /**
     * Takes the proxy from the settings, so that a relaunched updater uses it too.
     */
    public void setProxySettings(ProxySettings2 settings) {
        if (settings != null && settings.isEnabled()) {
            proxyHost = settings.getHost();
            proxyPort = settings.getPort();
        } else {
            proxyHost = null;
            proxyPort = null;
        }
    }

    /**
     * Records the chosen server, so that a relaunched updater uses it too: a local directory
     * goes in as the local path, anything else as the server URL.
     */
    public void setServer(UpdateServer server) {
        if (server == null) {
            serverUrl = null;
            localPath = null;
        } else if (server.isCustomSource()) {
            localPath = server.getAddress();
            serverUrl = null;
        } else {
            serverUrl = server.getAddress();
            localPath = null;
        }
        if (server != null) {
            internalUpdateServer = server.isInternalUpdateServer();
        }
    }

    public DownloadKeyRequest getDownloadKeyRequest() {
        return downloadKeyRequest;
    }

    public void setDownloadKeyRequest(String customerCode, String serial, String release, String edition, File keyFile) {
        downloadKeyRequest = new DownloadKeyRequest(customerCode, serial, release, edition, keyFile);
    }

    /**
     * The arguments for a relaunched updater: the options as they stand now, with the update
     * index counted up. PlatformUpdater.launchInstaller adds -process, -internalRun and the jar
     * paths itself.
     */
    public String[] getInstallerArgs() {
        Collection list = new ArrayList();
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg == null || (arg.startsWith("-") && isRewritten(arg.substring(1)))) {
                continue;
            }
            list.add(arg);
        }
        list.add("-updateIndex=" + (updateIndex + 1));
        if (serverUrl != null) list.add("-server=" + serverUrl);
        if (localPath != null) list.add("-local=" + localPath);
        if (internalUpdateServer) list.add("-internal");
        if (directory != null) list.add("-directory=" + directory);
        if (proxyHost != null) list.add("-proxy.host=" + proxyHost);
        if (proxyPort != null) list.add("-proxy.port=" + proxyPort);
        if (downloadKeyRequest != null) {
            DownloadKeyRequest r = downloadKeyRequest;
            list.add("-requestDownloadKey=" + nonNull(r.customerCode) + "|" + nonNull(r.serial) + "|" + nonNull(r.release)
                    + "|" + nonNull(r.edition) + "|" + (r.keyFile == null ? "" : r.keyFile.getPath()));
        }
        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }

    private static boolean isRewritten(String arg) {
        String name = arg.indexOf('=') < 0 ? arg : arg.substring(0, arg.indexOf('='));
        return "process".equals(name) || "internalRun".equals(name) || "platformUpdate".equals(name)
                || "lastPlatformUpdate".equals(name) || "updateIndex".equals(name) || "server".equals(name)
                || "local".equals(name) || "internal".equals(name) || "directory".equals(name)
                || "proxy.host".equals(name) || "proxy.port".equals(name) || "requestDownloadKey".equals(name);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
