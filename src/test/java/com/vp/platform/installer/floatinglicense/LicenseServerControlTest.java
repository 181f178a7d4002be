package com.vp.platform.installer.floatinglicense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.update.SuiteFixture;

/**
 * The licence-server control mains, started in the install directory: they start, stop and open
 * the licence server's programs through NativeMessenger (stand-ins here, which record what they
 * were given in standins.log; the server listens on a free loopback port).
 */
public class LicenseServerControlTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SuiteFixture fx;
    private File log;
    private File info;

    @Before
    public void setUp() throws Exception {
        fx = new SuiteFixture(tmp.getRoot());
        log = new File(fx.suite, "standins.log");
        info = new File(fx.suite, "bin/.vpFloatingLicenseServerInfo");
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        SuiteFixture.write(new File(fx.suite, "bin/SuiteInstaller.LicenseServer.server.PortSetting"), socket.getLocalPort() + "\n");
        socket.close();
    }

    @After
    public void tearDown() {
        fx.close();
    }

    /** Starts main, waits for the server to run, stops it with ShutdownServerMain. */
    private void startAndShutdown(String main) throws Exception {
        Process server = fx.start(new File(fx.tmp, "server.txt"), main, new String[0]);
        try {
            SuiteFixture.await(info, "\n");
            assertTrue(server.isAlive());
            String out = fx.run("com.vp.platform.installer.floatinglicense.ShutdownServerMain", new String[0]);
            assertTrue(out, out.startsWith("0\n"));
            assertTrue(server.waitFor(30, TimeUnit.SECONDS));
            assertEquals("LicenseServer\nLicenseServer -shutdown\n", SuiteFixture.read(log));
        } finally {
            server.destroyForcibly();
        }
    }

    @Test(timeout = 90000)
    public void startServerRunsTheServerUntilShutdownStopsIt() throws Exception {
        startAndShutdown("com.vp.platform.installer.floatinglicense.StartServerMain");
    }

    @Test(timeout = 90000)
    public void serviceStartsTheServerAndLogsWhenDebugIsFlagged() throws Exception {
        SuiteFixture.write(new File(fx.tmp, "installer.debug"), "");
        startAndShutdown("com.vp.platform.installer.floatinglicense.ServiceMain");
        assertTrue(new File(fx.tmp, "license_server_service.log").exists());
    }

    @Test(timeout = 60000)
    public void controlPanelIsOpened() throws Exception {
        String out = fx.run("com.vp.platform.installer.floatinglicense.ServerControlPanelMain", new String[0]);
        assertTrue(out, out.startsWith("0\n"));
        assertEquals("v.RF\n", SuiteFixture.read(log));
    }
}
