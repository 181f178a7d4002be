package app.update;

/** A floating licence server and the proxy settings to reach it with (null: no proxy). */
class LicenseServerResult {
    final ServerEntry server;

    final ProxySettings credentials;

    LicenseServerResult(ServerEntry server, ProxySettings credentials) {
        this.server = server;
        this.credentials = credentials;
    }
}
