package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The two server configurators, each started by its main in a child JVM whose working directory
 * is a scratch install directory, and driven through the real wizard by a scenario of this class
 * (its main). Only loopback ports are used.
 */
public class ServerConfiguratorsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** Runs main with a scenario of this class in a child JVM from the install directory. */
    String run(File install, String scenario, String[] input) throws Exception {
        String cp = System.getProperty("installer.jar") + File.pathSeparator
                + new File(ServerConfiguratorsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        List cmd = new ArrayList(Arrays.asList(new String[] { new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + tmp.newFolder().getPath(), "-Djava.io.tmpdir=" + tmp.getRoot().getPath(), "-cp", cp,
                ServerConfiguratorsTest.class.getName(), scenario }));
        cmd.addAll(Arrays.asList(input));
        Process p = new ProcessBuilder(cmd).directory(install).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        String text = out.toString();
        assertEquals(text, 0, p.waitFor());
        assertTrue(text, text.contains("SCENARIO DONE"));
        return text;
    }

    // ---- the jobs

    @Test(timeout = 120000)
    public void floatingLicenseServerGetsItsSettingsKeyAndRunnableScripts() throws Exception {
        File install = tmp.newFolder("install");
        write(new File(install, "bin/floatinglicense.keys"), "old key file");
        write(new File(install, "bin/SuiteInstaller.LicenseServer.server.PortSetting"),
                "22005\nold@example.com\nserver@example.com\nmail.example.com\n25\nmailer\nold password\n");
        File script = new File(install, "scripts/StartFloatingLicenseServer.sh");
        write(script, "#!/bin/sh\n");
        script.setExecutable(false, false);
        File key = new File(tmp.newFolder("chosen"), "floatinglicense.keys");
        write(key, "chosen key file");
        ServerSocket busy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String port = String.valueOf(freePort());

        String out;
        try {
            out = run(install, "floating",
                    new String[] { String.valueOf(busy.getLocalPort()), port, key.getPath() });
        } finally {
            busy.close();
        }

        assertTrue(out, out.contains("refused: Invalid Port Number"));
        assertTrue(out, out.contains("refused: The port \"" + busy.getLocalPort() + "\" is used by another application."));
        assertEquals(port + "\nadmin@example.com\nserver@example.com\nmail.example.com\n25\nmailer\n"
                + PasswordEncoder.encode("secret".getBytes()) + "\n",
                read(new File(install, "bin/SuiteInstaller.LicenseServer.server.PortSetting")).replace("\r", ""));
        assertEquals("chosen key file", read(new File(install, "bin/floatinglicense.keys")));
        assertEquals("old key file", read(new File(install, "bin/floatinglicense_backup1.keys")));
        for (int i = 0; i < 50 && !script.canExecute(); i++) {
            Thread.sleep(100);
        }
        assertTrue(script.canExecute());
    }

    @Test(timeout = 120000)
    public void teamworkServerGetsItsRepositoryPortsAndBackupAndIsStarted() throws Exception {
        File install = teamworkInstall();
        File repo = tmp.newFolder("repo");
        write(new File(repo, "config/data.txt"), "repository data");
        // the newest revision, 10, holds a project of the new structure (a zip): nothing is asked
        write(new File(repo, "Projects/p/9/p.vpp"), "not a zip: a project of the old structure");
        new File(repo, "Projects/p/10").mkdirs();
        ZipOutputStream vpp = new ZipOutputStream(new FileOutputStream(new File(repo, "Projects/p/10/p.vpp")));
        vpp.putNextEntry(new ZipEntry("project.xml"));
        vpp.close();
        File backup = new File(tmp.getRoot(), "repo_saved.zip");
        String startPort = String.valueOf(freePort());
        String stopPort = String.valueOf(freePort());

        String out = run(install, "teamwork",
                new String[] { repo.getPath(), backup.getPath(), startPort, stopPort });

        assertTrue(out, out.contains("refused: Repository Directory cannot be empty."));
        assertTrue(out, out.contains("asked: Please enter the path of License Key"));
        Properties properties = load(new File(install, "jetty/webapps/vpteamwork/WEB-INF/VPTeamwork.properties"));
        assertEquals(repo.getPath(), properties.getProperty("repository"));
        Properties ports = load(new File(install, "jetty/port.properties"));
        assertEquals(startPort, ports.getProperty("startPort"));
        assertEquals(stopPort, ports.getProperty("stopPort"));
        ZipFile zip = new ZipFile(backup);
        try {
            assertTrue(zip.getEntry("config/data.txt") != null);
        } finally {
            zip.close();
        }
        assertEquals("StartTeamworkServer \n", read(new File(install, "standins.log")));
    }

    @Test(timeout = 120000)
    public void teamworkServerShutsARunningServerDownAndRefusesBadRepositorySettings() throws Exception {
        File install = teamworkInstall();
        File plain = tmp.newFolder("plain");
        write(new File(plain, "data.txt"), "repository data");
        File old = tmp.newFolder("old");
        write(new File(old, "Projects/p/1/p.vpp"), "not a zip: a project of the old structure");
        File notARepository = tmp.newFolder("notARepository");

        String out = run(install, "teamworkRefusals", new String[] { String.valueOf(freePort()), String.valueOf(freePort()),
                plain.getPath(), old.getPath(), new File(tmp.getRoot(), "none").getPath(), notARepository.getPath() });

        assertTrue(out, out.contains("shown: It is detected that Teamwork Server is running."));
        assertTrue(out, out.contains("refused: It is detected that Teamwork Server is running. Please shutdown"));
        assertTrue(out, out.contains("refused: Backup Repository File cannot be empty."));
        assertTrue(out, out.contains("stays after No: true"));
        assertTrue(out, out.contains("refused: The directory for importing should be a valid repository directory."));
        assertEquals("ShutdownTeamworkServer \n", read(new File(install, "standins.log")));
        assertEquals(0, new File(install, "jetty/webapps/vpteamwork/WEB-INF").list().length);
        assertTrue(new File(old, "Projects/p/1/p.vpp").exists());
    }

    /** An install directory with the server's scripts (the stand-ins) and its web application. */
    File teamworkInstall() throws Exception {
        File install = tmp.newFolder("install");
        String[] scripts = { "ShutdownTeamworkServer", "StartTeamworkServer" };
        for (int i = 0; i < scripts.length; i++) {
            File copy = new File(install, "bin/" + scripts[i]);
            write(copy, read(new File("stubs/teamwork", scripts[i])));
            copy.setExecutable(true);
        }
        new File(install, "jetty/webapps/vpteamwork/WEB-INF").mkdirs();
        return install;
    }

    static Properties load(File file) throws Exception {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    // ---- the child side: the program runs, a scenario drives its wizard

    public static void main(String[] args) throws Exception {
        String[] input = new String[args.length - 1];
        System.arraycopy(args, 1, input, 0, input.length);
        try {
            ServerConfiguratorsTest.class.getDeclaredMethod(args[0], new Class[] { String[].class }).invoke(null, new Object[] { input });
            // the wizard closes itself on Finish or a confirmed Cancel
            for (int i = 0; i < 300 && showing(); i++) {
                Thread.sleep(100);
            }
            System.out.println(showing() ? "still showing" : "SCENARIO DONE");
        } catch (Throwable e) {
            e.printStackTrace();
            System.out.println("shown: " + SwingDriver.texts());
        }
        System.exit(0);
    }

    /** Starts the program's main as its users do (no arguments) beside the scenario. */
    static void start(final boolean floating) {
        new Thread() {
            public void run() {
                if (floating) {
                    FloatingLicenseInstaller.main(new String[0]);
                } else {
                    TeamworkServerInstaller.main(new String[0]);
                }
            }
        }.start();
    }

    static boolean showing() throws Exception {
        final boolean[] shown = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    shown[0] |= windows[i].isShowing();
                }
            }
        });
        return shown[0];
    }

    /** Input: the busy port, a free port, the key file; the other e-mail settings are the earlier ones. */
    static void floating(String[] input) throws Exception {
        start(true);
        SwingDriver.click("Next >");
        // the saved port is shown
        SwingDriver.await(javax.swing.JTextField.class, "22005");
        SwingDriver.typeAfter("Port:", "19x8");
        SwingDriver.click("Next >");
        System.out.println("refused: " + SwingDriver.answer("Invalid Port Number", "OK"));
        SwingDriver.typeAfter("Port:", input[0]);
        SwingDriver.click("Next >");
        System.out.println("refused: " + SwingDriver.answer("is used by another application", "OK"));
        SwingDriver.typeAfter("Port:", input[1]);
        SwingDriver.typeAfter("License Key:", input[2]);
        SwingDriver.click("Next >");
        SwingDriver.typeAfter("Administrator E-mail:", "admin@example.com");
        SwingDriver.typeAfter("Mail Server Password:", "secret");
        // the page keeps the window's width
        JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, SwingDriver.await(JLabel.class, "Administrator E-mail:"));
        if (pane.getHorizontalScrollBar().isShowing()) {
            throw new AssertionError("the page scrolls sideways");
        }
        // and shows its prompt whole
        java.awt.Component prompt = SwingDriver.await(java.awt.Component.class, "sends its notices through");
        if (prompt.getPreferredSize().width > prompt.getWidth() || prompt.getPreferredSize().height > prompt.getHeight()) {
            throw new AssertionError("the prompt is cut: " + prompt.getSize() + " < " + prompt.getPreferredSize());
        }
        SwingDriver.click("Next >");
        SwingDriver.await(javax.swing.JTextArea.class, "Port: " + input[1]);
        SwingDriver.click("Next >");
        SwingDriver.await(javax.swing.JLabel.class, "Configuration completed");
        SwingDriver.click("Finish");
    }

    /** Input: the repository, the backup file, the start and stop ports; no licence key. */
    static void teamwork(String[] input) throws Exception {
        start(false);
        SwingDriver.await(javax.swing.JLabel.class, "Start Port:");
        SwingDriver.typeAfter("Directory: ", "");
        SwingDriver.click("Next >");
        SwingDriver.answer("continue without entering the license key path", "Yes");
        System.out.println("refused: " + SwingDriver.answer("Repository Directory cannot be empty.", "OK"));
        SwingDriver.typeAfter("Directory: ", input[0]);
        SwingDriver.typeAfter("Backup File: ", input[1]);
        SwingDriver.typeAfter("Start Port:", input[2]);
        SwingDriver.typeAfter("Stop Port:", input[3]);
        SwingDriver.click("Next >");
        System.out.println("asked: " + SwingDriver.answer("continue without entering the license key path", "Yes"));
        SwingDriver.await(javax.swing.JCheckBox.class, "Start Teamwork Server now");
        SwingDriver.click("Next >");
        SwingDriver.await(javax.swing.JLabel.class, "Configuration completed");
        SwingDriver.click("Finish");
    }

    /**
     * A Teamwork Server answers on the port in bin/.vpTeamworkServerInfo until the repository page
     * has refused it; then input: start and stop port, a repository, one with an old-structure
     * project, a missing one and an import directory that is no repository. Ends with Cancel.
     */
    static void teamworkRefusals(String[] input) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/vpteamwork", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        write(new File("bin/.vpTeamworkServerInfo"), server.getAddress().getPort() + "\n");
        start(false);
        System.out.println("shown: " + SwingDriver.textOf(SwingDriver.await(javax.swing.JTextArea.class, "Teamwork Server is running")));
        SwingDriver.click("Next >");
        SwingDriver.typeAfter("Start Port:", input[0]);
        SwingDriver.typeAfter("Stop Port:", input[1]);
        SwingDriver.click("Next >");
        System.out.println("refused: " + SwingDriver.answer("Teamwork Server is running", "OK"));
        server.stop(0);

        SwingDriver.typeAfter("Directory: ", input[2]);
        SwingDriver.typeAfter("Backup File: ", "");
        SwingDriver.click("Next >");
        SwingDriver.answer("continue without entering the license key path", "Yes");
        System.out.println("refused: " + SwingDriver.answer("Backup Repository File", "OK"));

        SwingDriver.typeAfter("Directory: ", input[3]);
        SwingDriver.typeAfter("Backup File: ", input[3] + ".zip");
        SwingDriver.click("Next >");
        SwingDriver.answer("continue without entering the license key path", "Yes");
        Component question = SwingDriver.await(JLabel.class, "Are you sure all projects are committed?");
        final AbstractButton no = (AbstractButton) SwingDriver.search(SwingUtilities.getAncestorOfClass(JOptionPane.class, question),
                AbstractButton.class, "No");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                no.doClick();
            }
        });
        Thread.sleep(1000);
        System.out.println("stays after No: " + (SwingDriver.find(JLabel.class, "Start Port:") != null));

        SwingDriver.typeAfter("Directory: ", input[4]);
        SwingDriver.click("Import Existing Repository");
        SwingDriver.typeAfter("Import Directory: ", input[5]);
        SwingDriver.click("Next >");
        SwingDriver.answer("continue without entering the license key path", "Yes");
        System.out.println("refused: " + SwingDriver.answer("importing", "OK"));

        SwingDriver.click("Cancel");
        SwingDriver.answer("Are you sure you want to cancel the configuration?", "Yes");
    }
}
