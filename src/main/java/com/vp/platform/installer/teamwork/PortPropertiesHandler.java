package com.vp.platform.installer.teamwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import app.update.Log;

/**
 * The Teamwork Server's start and stop ports, kept in jetty/port.properties of its installation
 * directory (keys startPort and stopPort). Ports not saved yet are the server's defaults.
 */
public class PortPropertiesHandler {

    public final String startPort;

    public final String stopPort;

    private PortPropertiesHandler(String startPort, String stopPort) {
        this.startPort = startPort;
        this.stopPort = stopPort;
    }

    private static File getFile(File installDir) {
        return new File(new File(installDir, "jetty"), "port.properties");
    }

    public static PortPropertiesHandler load(File installDir) {
        Properties properties = new Properties();
        File file = getFile(installDir);
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.error(e);
            }
        }
        return new PortPropertiesHandler(properties.getProperty("startPort", "1999"), properties.getProperty("stopPort", "8079"));
    }

    public static void save(File installDir, String startPort, String stopPort) {
        Properties properties = new Properties();
        properties.setProperty("startPort", startPort);
        properties.setProperty("stopPort", stopPort);
        File file = getFile(installDir);
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                properties.store(out, null);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.error(e);
        }
    }
}
