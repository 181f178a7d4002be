package app.update;

/**
 * The floatinglicense.config of this installation, as PreConfigXml.saveServers writes it: a
 * LicenseServer root whose Server children hold host, port, access code and protocol. The server
 * in use is the first one with both a host and a port.
 */
public class FloatingLicenseConfig {

    private final ServerEntry server;

    public FloatingLicenseConfig(ConfigNode root) {
        ServerEntry found = null;
        for (int i = 0; found == null; i++) {
            ConfigNode node = root.getChild("Server", i);
            if (node == null) {
                break;
            }
            String host = node.getAttribute(XmlAttributeNames.HOST_ATTR, (String) null);
            String port = node.getAttribute(XmlAttributeNames.PORT_ATTR, (String) null);
            if (host != null && host.length() > 0 && port != null && port.length() > 0) {
                found = new ServerEntry(node.getAttribute(XmlAttributeNames.PROTOCOL_ATTR, (String) null), host, port,
                        node.getAttribute(XmlAttributeNames.ACCESS_CODE_ATTR, (String) null));
            }
        }
        server = found;
    }

    /**
     * The server to use, or null when none has a host and a port.
     */
    public ServerEntry getServer() {
        return server;
    }
}
