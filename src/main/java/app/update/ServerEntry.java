package app.update;

/**
 * The connection to one floating licence server: protocol, host, port and access code, each
 * possibly null (an unset slot of a server list).
 */
public class ServerEntry {
    private final String protocol;
    private final String host;
    private final String port;
    private final String accessCode;

    public ServerEntry(String protocol, String host, String port, String accessCode) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.accessCode = accessCode;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getAccessCode() {
        return accessCode;
    }
}
