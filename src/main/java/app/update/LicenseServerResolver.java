package app.update;

/**
 * Finds the floating licence server this installation is set up to use: the server of the
 * floatinglicense.config that LicenseConfigLoader finds (as FloatingLicenseTask writes it).
 */
class LicenseServerResolver {

    /**
     * Returns a result whose server is null when no floating licence server is set up. With
     * silent true a file that cannot be read is only logged at debug level.
     */
    static LicenseServerResult resolve(boolean silent) {
        ServerEntry server = null;
        try {
            FloatingLicenseConfig config = LicenseConfigLoader.loadConfig();
            server = config == null ? null : config.getServer();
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
