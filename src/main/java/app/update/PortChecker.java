package app.update;

import java.awt.Component;
import java.awt.Cursor;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Tells whether a local port is taken by any program.
 */
public class PortChecker {

    /**
     * True when the port cannot be bound on the host's address, because another program holds it
     * (or it is no valid port). The parent, if any, shows the wait cursor meanwhile.
     */
    public static boolean isInUse(String host, String port, Component parent) {
        Cursor cursor = null;
        if (parent != null) {
            cursor = parent.getCursor();
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try {
            ServerSocket socket = new ServerSocket(Integer.parseInt(port.trim()), 1, InetAddress.getByName(host));
            socket.close();
            return false;
        } catch (Exception e) {
            Log.debug("port " + port + " on " + host + " is in use: " + e);
            return true;
        } finally {
            if (parent != null) {
                parent.setCursor(cursor);
            }
        }
    }
}
