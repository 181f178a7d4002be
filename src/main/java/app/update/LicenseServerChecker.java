package app.update;

import java.awt.Component;
import java.awt.Cursor;
import java.net.URL;

/**
 * Probes for a Floating License Server: whether its licence service answers on a host and port.
 */
public class LicenseServerChecker {

    /**
     * True when the licence service (FloatingLicenseServerPage2.SERVLET_PATH) answers on
     * http://host:port. Another program on the port, or none, gives false. The parent, if any,
     * shows the wait cursor meanwhile.
     */
    public static boolean isRunning(String host, String port, Component parent) {
        Cursor cursor = null;
        if (parent != null) {
            cursor = parent.getCursor();
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try {
            return ConnectionTester.answers(new URL("http", host, Integer.parseInt(port.trim()), FloatingLicenseServerPage2.SERVLET_PATH));
        } catch (Exception e) {
            Log.debug("no Floating License Server on " + host + ":" + port + ": " + e);
            return false;
        } finally {
            if (parent != null) {
                parent.setCursor(cursor);
            }
        }
    }
}
