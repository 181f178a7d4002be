package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import platform.installer.deploy.GenerateVPUpdateXML;

/**
 * The updater's windows, each started as PlatformUpdater's relaunched child starts them
 * (UpdateMain -process ...) in a child JVM whose working directory is the install directory's
 * bin, and driven through the real buttons by a scenario of this class (its main). Outside
 * hosts are kept off: the child's HTTP proxy is a closed port on loopback.
 */
public class UpdaterWindowsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File server;
    File install;
    File home;
    int deadPort;

    @Before
    public void setUp() throws Exception {
        server = tmp.newFolder("server");
        install = tmp.newFolder("install");
        home = tmp.newFolder("home");
        new File(install, "bin").mkdirs();
        ServerSocket socket = new ServerSocket(0);
        deadPort = socket.getLocalPort();
        socket.close();
    }

    /** Writes the files (path, content pairs) and the installer jar, then the update XML files. */
    static void build(File dir, String build, String[] files) throws Exception {
        for (int i = 0; i < files.length; i += 2) {
            write(new File(dir, files[i]), files[i + 1]);
        }
        new File(dir, "resources").mkdirs();
        File jar = new File(dir, "lib/platforminstaller.jar");
        Files.copy(new File(System.getProperty("installer.jar")).toPath(), jar.toPath());
        GenerateVPUpdateXML.main(new String[] { "-product", "vp", "-buildNumber", build, "-buildVersion", "12.0",
                "-productUpdateXmlPath", new File(dir, "resources/vpproductinstallation.xml").getPath(),
                "-relativeDir", ".", "-featureName", "../releases/r" + build, "-baseDir", dir.getPath(), "-exclude", "none/" });
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** Runs a scenario of main in a child JVM from the install directory's bin; returns its output. */
    String run(int expectedExit, String scenario, String[] args) throws Exception {
        String cp = System.getProperty("installer.jar") + File.pathSeparator
                + new File(UpdaterWindowsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        List cmd = new ArrayList(Arrays.asList(new String[] { new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home.getPath(), "-Djava.io.tmpdir=" + tmp.getRoot().getPath(),
                "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + deadPort, "-Dhttps.proxyHost=127.0.0.1",
                "-Dhttps.proxyPort=" + deadPort, "-cp", cp, UpdaterWindowsTest.class.getName(), scenario }));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(new File(install, "bin")).redirectErrorStream(true);
        Process p = pb.start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        String text = out.toString();
        assertEquals(text, expectedExit, p.waitFor());
        assertTrue(text, text.contains("SCENARIO DONE"));
        return text;
    }

    // ---- the jobs

    @Test(timeout = 120000)
    public void wizardBringsTheInstallToTheServersBuildAskingAboutModifiedFiles() throws Exception {
        build(install, "100", new String[] { "lib/a.txt", "v1", "lib/same.txt", "same", "lib/gone.txt", "old", "lib/b.txt", "b1" });
        build(server, "200", new String[] { "lib/a.txt", "v2", "lib/same.txt", "same", "lib/added.txt", "new", "lib/b.txt", "b2" });
        write(new File(install, "lib/a.txt"), "mine");
        write(new File(install, "lib/gone.txt"), "mine too");

        run(0, "wizard", new String[] { "-process", server.getPath() });

        assertEquals("v2", read(new File(install, "lib/a.txt")));
        assertEquals("b2", read(new File(install, "lib/b.txt")));
        assertEquals("new", read(new File(install, "lib/added.txt")));
        assertEquals("mine too", read(new File(install, "lib/gone.txt")));
        assertTrue(read(new File(install, "resources/vpproductinstallation.xml")).contains("build=\"200\""));

        // an install whose product file lists no files takes every file of the server's build
        install = tmp.newFolder("unlisted");
        new File(install, "bin").mkdirs();
        build(install, "100", new String[] { "lib/a.txt", "v1" });
        File product = new File(install, "resources/vpproductinstallation.xml");
        write(product, read(product).replaceAll("(?s)<filelist.*</filelist>", ""));
        run(0, "wizardUnasked", new String[] { "-process", server.getPath() });
        assertEquals("v2", read(new File(install, "lib/a.txt")));
        assertEquals("new", read(new File(install, "lib/added.txt")));
    }

    @Test(timeout = 120000)
    public void wizardShowsNoUpdateWhenTheServerHasNoNewerBuild() throws Exception {
        build(install, "200", new String[] { "lib/a.txt", "v2" });
        build(server, "200", new String[] { "lib/a.txt", "v2" });

        String out = run(0, "noUpdate", new String[] { "-process", server.getPath() });

        assertTrue(out, out.contains("You are running the latest hotfix build. No need to update."));
        assertTrue(read(new File(install, "resources/vpproductinstallation.xml")).contains("build=\"200\""));

        // relaunched as the wizard's restart relaunches it (OptionalUpdateStep, launchInstaller), it checks the chosen server unasked
        UpdateOptions chosen = new UpdateOptions(new String[0]);
        chosen.setServer(UpdateServer.createSpecified(server.toURI().toURL(), server.getPath(), true));
        List relaunch = new ArrayList(Arrays.asList(new String[] { "-process", "-internalRun" }));
        relaunch.addAll(Arrays.asList(chosen.getInstallerArgs()));
        relaunch.add("");
        out = run(0, "noUpdate", (String[]) relaunch.toArray(new String[relaunch.size()]));
        assertTrue(out, out.contains("You are running the latest hotfix build. No need to update."));
    }

    @Test(timeout = 120000)
    public void anEmptyInternalServerIsRefused() throws Exception {
        build(install, "100", new String[] { "lib/a.txt", "v1" });

        String out = run(0, "emptyChoice", new String[] { "-process", "" });

        assertTrue(out, out.contains("Sorry, Acme Modeler Update cannot connect to your \"Internal update server\""));
    }

    @Test(timeout = 120000)
    public void proxyPageSavesAndAppliesItsValuesAndItsTestFailsForADeadProxy() throws Exception {
        build(install, "100", new String[] { "lib/a.txt", "v1" });

        String out = run(0, "proxy", new String[] { "-process", String.valueOf(deadPort + 1) });

        assertTrue(out, out.contains("cannot connect to Acme update server through Internet"));
        assertTrue(out, out.contains("test connection: Failed."));
        assertTrue(out, out.contains("applied: 127.0.0.1:" + (deadPort + 1)));
        assertTrue(out, out.contains("server asked: null") && out.contains("proxy asked: u"));
        Properties saved = new Properties();
        InputStream in = new FileInputStream(new File(home, "vpupdate.proxy"));
        saved.load(in);
        in.close();
        assertEquals("true", saved.getProperty("enabled"));
        assertEquals("127.0.0.1", saved.getProperty("host"));
        assertEquals(String.valueOf(deadPort + 1), saved.getProperty("port"));
    }

    @Test(timeout = 120000)
    public void synchronizerSetUpSavesAManualServerAndADestinationButNoEmptyDirectory() throws Exception {
        build(install, "100", new String[] { "lib/a.txt", "v1" });
        build(server, "200", new String[] { "lib/a.txt", "v2" });
        File mirror = tmp.newFolder("mirror");
        new File(install, "updatesynchronizer").mkdirs();

        String out = run(0, "syncConfig", new String[] { "-process", "-config", server.getPath() + File.pathSeparator + mirror.getPath() });

        assertTrue(out, out.contains("refused: Directory not selected"));
        Properties saved = new Properties();
        InputStream in = new FileInputStream(new File(install, "updatesynchronizer/local.updatesynchronizer.properties"));
        saved.load(in);
        in.close();
        assertEquals(server.toURI().toURL().toExternalForm(), saved.getProperty("server"));
        assertEquals(mirror.getPath(), saved.getProperty("directory"));
    }

    @Test(timeout = 120000)
    public void anUnlicensedUserIsWarnedAtTheUpgradeOfferAndDecliningLeavesNoVersionChosen() throws Exception {
        build(install, "200", new String[] { "lib/a.txt", "v2" });
        File web = tmp.newFolder("web");
        build(new File(web, "srv"), "200", new String[] { "lib/a.txt", "v2" });
        String[] url = new String[1];
        Process http = UpdateFixture.serve(web, url);
        try {
            // an internal server given by its server-list page: the upgrade list is asked beside it
            write(new File(web, "download/productupdate/vpsuite.jsp"), "<servers><storageserver><server address=\"" + url[0]
                    + "/srv\" name=\"internal\" desc=\"internal\"/></storageserver></servers>");
            write(new File(web, "download/productupdate/versionupgrade.jsp"), "<VersionUpgrade><NewVersion version=\"13.0\" updateURL=\""
                    + url[0] + "/download/productupdate/vpsuite.jsp\"/></VersionUpgrade>");

            String out = run(0, "upgradeOffer", new String[] { "-process", url[0] + "/download/productupdate/vpsuite.jsp" });

            assertTrue(out, out.contains("warned: You have no valid license key in your machine"));
            assertTrue(out, out.contains("asked: You have no license for the new version."));
            assertTrue(out, out.contains("refused: Please select the version to upgrade to."));
        } finally {
            http.destroy();
        }
    }

    @Test(timeout = 180000)
    public void updateMain2AppliesTheChosenFilesOfTheStoredListAndCompletes() throws Exception {
        File srv = UpdateFixture.server(tmp.getRoot());
        install = UpdateFixture.install(tmp.getRoot(), "12.0", "20150101");
        File bin = new File(install, "bin");
        String[] url = new String[1];
        Process http = UpdateFixture.serve(srv, url);
        try {
            // the product's auto update (the update process it starts) downloads and stores the list
            write(new File(srv, "servers.xml"), "<servers><storageserver><server address=\"" + url[0]
                    + "\" name=\"local\" desc=\"local\"/></storageserver></servers>");
            write(new File(bin, "update_server.properties"), "servers=" + url[0] + "/servers.xml\n");
            Process p = new ProcessBuilder(new String[] { new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-Duser.home=" + home.getPath(), "-Djava.io.tmpdir=" + tmp.getRoot().getPath(), "-Dhttp.proxyHost=127.0.0.1",
                    "-Dhttp.proxyPort=" + deadPort, "-cp", System.getProperty("installer.jar"), "com.vp.platform.installer.UpdateMain", "-process",
                    "-autoUpdating" }).directory(bin).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = in.readLine()) != null && !line.startsWith("[auto_update]")) {
            }
            assertEquals("[auto_update]has update;", line);
            p.getOutputStream().close();
            p.waitFor();
        } finally {
            http.destroy();
        }
        assertTrue(new File(install, "resources/com.vp.autoupdate.temp").isFile());

        String out = run(0, "storedList", new String[] { "-process", "-autoUpdating", "-autoUpdating2", "" });

        assertTrue(out, out.contains("listed: [lib/d.jar, lib/a.jar, lib/c.jar]"));
        assertTrue(out, out.contains("refused: Please select at least one file to udpate."));
        assertEquals("new", read(new File(install, "lib/a.jar")));
        assertEquals("added", read(new File(install, "lib/c.jar")));
        assertFalse(new File(install, "lib/d.jar").exists());
        assertTrue(read(new File(install, "resources/vpproductinstallation.xml")).contains("build=\"20150201\""));
        assertFalse(new File(install, "resources/com.vp.autoupdate.temp").exists());
    }

    // ---- the child side: the program runs, a scenario drives its windows

    public static void main(String[] args) throws Exception {
        final String[] programArgs = new String[args.length - 2];
        System.arraycopy(args, 1, programArgs, 0, programArgs.length);
        final String input = args[args.length - 1];
        new Thread() {
            public void run() {
                com.vp.platform.installer.UpdateMain.main(programArgs);
            }
        }.start();
        try {
            UpdaterWindowsTest.class.getDeclaredMethod(args[0], new Class[] { String.class }).invoke(null, new Object[] { input });
        } catch (Throwable e) {
            e.printStackTrace();
            System.out.println("shown: " + SwingDriver.texts());
            System.exit(3);
        }
        // the program ends itself (Finish); it is stopped if it does not
        Thread.sleep(20000);
        System.out.println("still running");
        System.exit(4);
    }

    /** Chooses the internal server (the given text), checks for updates. */
    static void chooseInternalServer(String source) throws Exception {
        SwingDriver.answer("make sure no Acme product is running", "OK");
        SwingDriver.click("Internal update server");
        SwingDriver.type(JTextField.class, "", source);
        SwingDriver.click("Check Updates");
    }

    static void wizard(String source) throws Exception {
        chooseInternalServer(source);
        SwingDriver.await(JRadioButton.class, "Update to build: 200");
        SwingDriver.click("Perform update");
        SwingDriver.click("Overwrite");
        SwingDriver.click("Keep");
        SwingDriver.await(javax.swing.JLabel.class, "Copying files finished");
        System.out.println("SCENARIO DONE");
        SwingDriver.click("Finish");
    }

    /** As wizard, where no file is modified or goes. */
    static void wizardUnasked(String source) throws Exception {
        chooseInternalServer(source);
        SwingDriver.await(JRadioButton.class, "Update to build: 200");
        SwingDriver.click("Perform update");
        SwingDriver.await(javax.swing.JLabel.class, "Copying files finished");
        System.out.println("SCENARIO DONE");
        SwingDriver.click("Finish");
    }

    /** With no source given (a relaunched wizard), nothing is chosen. */
    static void noUpdate(String source) throws Exception {
        if (source.length() > 0) chooseInternalServer(source);
        System.out.println(SwingDriver.textOf(SwingDriver.await(javax.swing.JTextArea.class, "No need to update")));
        System.out.println("SCENARIO DONE");
        SwingDriver.click("Finish");
    }

    static void emptyChoice(String source) throws Exception {
        chooseInternalServer(source);
        System.out.println(SwingDriver.textOf(SwingDriver.await(javax.swing.JTextArea.class, "cannot connect")));
        System.out.println("SCENARIO DONE");
        System.exit(0);
    }

    /** The official server cannot be reached: the proxy page is filled in, tested and confirmed. */
    static void proxy(String port) throws Exception {
        SwingDriver.answer("make sure no Acme product is running", "OK");
        SwingDriver.click("Check Updates");
        System.out.println(SwingDriver.textOf(SwingDriver.await(javax.swing.JTextArea.class, "cannot connect")));
        SwingDriver.click("Use proxy server");
        SwingDriver.typeAfter("Host:", "127.0.0.1");
        SwingDriver.typeAfter("Port:", port);
        SwingDriver.click("Our proxy server requires authentication");
        SwingDriver.typeAfter("User name:", "u");
        SwingDriver.click("Test proxy server");
        System.out.println("test connection: " + SwingDriver.answer("", "OK"));
        SwingDriver.click("Confirm");
        Thread.sleep(1000);
        System.out.println("applied: " + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
        // the proxy's credentials go to the proxy alone
        System.out.println("server asked: " + java.net.Authenticator.requestPasswordAuthentication("example.org", null, 80, "http", "", "basic", null, java.net.Authenticator.RequestorType.SERVER));
        System.out.println("proxy asked: " + java.net.Authenticator.requestPasswordAuthentication("127.0.0.1", null, 80, "http", "", "basic", null, java.net.Authenticator.RequestorType.PROXY).getUserName());
        System.out.println("SCENARIO DONE");
        System.exit(0);
    }

    /** The upgrade offer on an up-to-date install with no licence: chosen, declined, then performed. */
    static void upgradeOffer(String url) throws Exception {
        chooseInternalServer(url);
        SwingDriver.await(javax.swing.JTextArea.class, "A new version is available.");
        SwingDriver.click("Upgrade to Acme Studio 13.0");
        System.out.println("asked: " + SwingDriver.answer("no license for the new version", "No"));
        System.out.println("warned: " + SwingDriver.textOf(SwingDriver.await(HyperlinkLabel.class, "no valid license key")).replaceAll("<[^>]*>|\\s+", " ").trim());
        SwingDriver.click("Perform upgrade");
        System.out.println("refused: " + SwingDriver.answer("", "OK"));
        System.out.println("SCENARIO DONE");
        System.exit(0);
    }

    /** The stored list: nothing chosen is refused; then all of it is applied, the obsolete file deleted. */
    static void storedList(String unused) throws Exception {
        SwingDriver.answer("make sure no other Orbitline product is running", "OK");
        javax.swing.JTable table = (javax.swing.JTable) SwingDriver.await(javax.swing.JTable.class, null);
        List files = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++) {
            files.add(((UpdateItem2) table.getValueAt(i, UpdateTableModel.COLUMN_FILE)).getItem().getPath());
        }
        System.out.println("listed: " + files);
        SwingDriver.click("Deselect All");
        SwingDriver.click("Next >");
        System.out.println("refused: " + SwingDriver.answer("", "OK"));
        SwingDriver.click("Select All");
        SwingDriver.click("Next >");
        SwingDriver.await(javax.swing.JTextArea.class, "Update completed.");
        System.out.println("SCENARIO DONE");
        SwingDriver.click("Finish");
        // the program ends when its threads do (the last page's close writes on after it shows)
        for (int i = 0; i < 100 && programRunning(); i++) {
            Thread.sleep(200);
        }
        System.exit(programRunning() ? 4 : 0);
    }

    static boolean programRunning() {
        for (java.util.Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext();) {
            Thread t = (Thread) it.next();
            if (!t.isDaemon() && t != Thread.currentThread() && !t.getName().equals("DestroyJavaVM")) {
                return true;
            }
        }
        return false;
    }

    /** Manual server and destination (input "server:destination"), once with no destination. */
    static void syncConfig(String input) throws Exception {
        String[] paths = input.split(File.pathSeparator);
        // the page has started once its random choice has disabled the list refresh
        javax.swing.AbstractButton refresh = (javax.swing.AbstractButton) SwingDriver.await(javax.swing.JButton.class, "Refresh Server List");
        for (int i = 0; i < 300 && refresh.isEnabled(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        SwingDriver.click("Manual Connection");
        SwingDriver.typeAfter("Server URL/Local File Path", paths[0]);
        SwingDriver.typeAfter("Directory:", "");
        SwingDriver.click("Next >");
        System.out.println("refused: " + SwingDriver.answer("Directory not selected", "OK"));
        SwingDriver.typeAfter("Directory:", paths[1]);
        SwingDriver.click("Next >");
        SwingDriver.await(javax.swing.JLabel.class, "Update Synchronizer Configuration completed.");
        SwingDriver.click("Finish");
        while (SwingDriver.find(javax.swing.JButton.class, "Finish") != null) {
            Thread.sleep(100);
        }
        System.out.println("SCENARIO DONE");
        System.exit(0);
    }
}
