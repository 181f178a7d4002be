/*
 * Carries what loadServerInfo reads from the state file's root element: the temp directory and
 * server XML as files, plus the server list URL, server address and internal flag. The setters are
 * package-private and final, so only code in this package fills it; the getters are public.
 * UpdateCheckStep reads the server XML and temp directory to decide whether to resume.
 */
package app.update;

import java.io.File;

/**
 * UpdateServerInfo contains server information as well as the temp directory
 * and the server xml file recorded in the temp file.
 */
public class UpdateServerInfo
{
    private File tempDir;
    private File serverXml;
    private String serversUrl;
    private String serverAddress;
    private boolean isInternalUpdateServer;

    final void setTempDir(String tempDir) {
        this.tempDir = new File(tempDir);
    }

    public File getTempDir() {
        return this.tempDir;
    }

    final void setServerXml(String serverXml) {
        this.serverXml = new File(serverXml);
    }

    public File getServerXml() {
        return this.serverXml;
    }

    final void setServerInfo(String serversUrl, String serverAddress, boolean isInternalUpdateServer) {
        this.serversUrl = serversUrl;
        this.serverAddress = serverAddress;
        this.isInternalUpdateServer = isInternalUpdateServer;
    }

    public String getServersUrl() {
        return this.serversUrl;
    }

    public String getServerAddress() {
        return this.serverAddress;
    }

    public boolean isInternalUpdateServer() {
        return this.isInternalUpdateServer;
    }
}
