package app.update;

import java.awt.Component;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Probes for a Teamwork Server: whether its web application answers on a host and port, and which
 * port a running server recorded in its info file.
 */
public class ConnectionTester {

    /**
     * The path under which the Teamwork Server's web application answers.
     */
    private static final String SERVER_PATH = "/vpteamwork";

    private static final int TIMEOUT = 3000;

    /**
     * True when the Teamwork Server's web application answers on http://host:port. Another
     * program on the port, or none, gives false. The parent, if any, shows the wait cursor
     * meanwhile.
     */
    public static boolean isServerRunning(String host, String port, Component parent) {
        Cursor cursor = null;
        if (parent != null) {
            cursor = parent.getCursor();
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try {
            return answers(new URL("http", host, Integer.parseInt(port.trim()), SERVER_PATH));
        } catch (Exception e) {
            Log.debug("no Teamwork Server on " + host + ":" + port + ": " + e);
            return false;
        } finally {
            if (parent != null) {
                parent.setCursor(cursor);
            }
        }
    }

    /**
     * True when an HTTP server answers the URL with anything but "not found": the path belongs to
     * the server that answers. Loopback probes go without a proxy.
     */
    static boolean answers(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setUseCaches(false);
        try {
            return connection.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The port that a running server wrote as the first line of its info file, or null when the
     * file cannot be read or holds no port.
     */
    public static String readPort(File infoFile) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(infoFile));
            try {
                String line = reader.readLine();
                if (line != null && line.trim().length() > 0) {
                    return line.trim();
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            Log.debug("cannot read port from " + infoFile + ": " + e);
        }
        return null;
    }
}
