package app.update;

import java.io.File;

/**
 * Finds the floating licence server this installation is set up to use: the first server with a
 * host and a port in floatinglicense.config (as FloatingLicenseTask writes it).
 */
class LicenseServerResolver {

    /**
     * Returns a result whose server is null when no floating licence server is set up. With
     * silent true a file that cannot be read is only logged at debug level.
     */
    static LicenseServerResult resolve(boolean silent) {
        ServerEntry server = null;
        try {
            File file = AppFileLocator.locate("floatinglicense.config");
            if (file != null && file.exists()) {
                ConfigNode licenseServer = new ConfigDocument().parse(file).getRootElement();
                for (int i = 0; licenseServer != null && server == null; i++) {
                    ConfigNode node = licenseServer.getChild("Server", i);
                    if (node == null) {
                        break;
                    }
                    String host = node.getAttribute(XmlAttributeNames.HOST_ATTR, (String) null);
                    String port = node.getAttribute(XmlAttributeNames.PORT_ATTR, (String) null);
                    if (host != null && host.length() > 0 && port != null && port.length() > 0) {
                        server = new ServerEntry(node.getAttribute(XmlAttributeNames.PROTOCOL_ATTR, (String) null), host, port,
                                node.getAttribute(XmlAttributeNames.ACCESS_CODE_ATTR, (String) null));
                    }
                }
            }
        } catch (Exception e) {
            if (silent) {
                Log.debug(e);
            } else {
                Log.error(e);
            }
        }
        // No proxy is configured for the licence server, so it is reached directly.
        return new LicenseServerResult(server, null);
    }
}
