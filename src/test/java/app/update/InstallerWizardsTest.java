package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The four stand-alone installers (issue 5), each started as its users start it: a child JVM whose
 * working directory is the scratch install directory, its window driven through the real buttons
 * by a scenario of this class (its main). IDE homes are made by the test; user.home is scratch.
 */
public class InstallerWizardsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File install;
    File home;
    File ides;

    @Before
    public void setUp() throws Exception {
        install = tmp.newFolder("install");
        home = tmp.newFolder("home");
        ides = tmp.newFolder("ides");
    }

    @Test(timeout = 120000)
    public void suiteInstallerRegistersTheProductsOfTheSecondSelection() throws Exception {
        write(new File(install, "scripts/ExportXMI.sh"), "#!/bin/sh\n");
        new File(install, "resources").mkdirs();
        run(install, "suite", "-debug", "selectedProducts", "dbva", "selectedProducts", "lz", "ag");
        assertTrue(read(new File(home, ".vpsuite_installation.xml")).contains(install.getCanonicalPath()));
        assertTrue(read(new File(install, "resources/.vpsuite_installation.properties")).contains("id=vp"));
        String products = read(new File(install, "resources/.product_installation.xml"));
        assertTrue(products, products.contains("id=\"ag\"") && products.contains("id=\"lz\"") && !products.contains("dbva"));
        assertTrue(new File(install, "resources/.shortcut_installation.xml").exists());
        assertFalse("the font check failed", new File(install, "system_environment_checking.log").exists());
        assertTrue(waitExecutable(new File(install, "scripts/ExportXMI.sh")));
    }

    @Test(timeout = 120000)
    public void dbvaIntegrationInstallerRefusesAnInvalidPathThenIntegratesNetBeansAndIntelliJ() throws Exception {
        File nb = netBeans();
        File ij = intelliJ();
        pluginFiles();
        write(new File(install, "sde/sdenb69/vpuml-help.jar"), "help");
        write(new File(install, "resources/vpproductinstallation.xml"), "<products/>");
        run(install, "dbva", "debug");
        assertTrue(read(new File(home, ".vpsuite_installation.xml")).contains(install.getCanonicalPath()));
        // run again, ticking IntelliJ: NetBeans, installed, starts ticked and stays installed
        run(install, "rerun");
        assertTrue(read(new File(nb, "etc/netbeans.clusters")).contains("vpsdenb"));
        assertEquals("help", read(new File(nb, "vpsdenb/modules/docs/vpuml-help.jar")));
        assertTrue(read(new File(nb, "bin/sde/.vpsuite_installation.properties")).contains("id=dbva_integration_nb"));
        assertOrmRepacked(ij);
        assertEquals("plugin", read(new File(ij, "plugins/sdeIJ/lib/plugin.txt")));
        assertTrue(read(new File(ij, "bin/sde/.vpsuite_installation.properties")).contains("id=dbva_integration_ij"));
    }

    @Test(timeout = 120000)
    public void productIntegrationInstallerIntegratesTheEditionIntoEclipseAndIntelliJ() throws Exception {
        File ec = new File(ides, "eclipse");
        write(new File(ec, "eclipse"), "");
        new File(ec, "dropins").mkdirs();
        new File(ec, "features/org.eclipse.jdt_3.9.0").mkdirs();
        new File(ec, "plugins/org.eclipse.platform_4.3.0.v20130605").mkdirs();
        File ij = intelliJ();
        pluginFiles();
        run(install, "ide", "Standard");
        assertOrmRepacked(ij);
        assertEquals("plugin", read(new File(ij, "plugins/sdeIJ/lib/plugin.txt")));
        assertTrue(read(new File(ij, "bin/sde/.vpsuite_installation.properties")).contains("id=vp_integration_ij"));
        assertTrue(read(new File(ec, "sde/.vpsuite_installation.properties")).contains("id=vp_integration_ec"));
        assertTrue(read(new File(ij, "bin/sde/product_edition.properties")).contains("Standard"));
    }

    @Test(timeout = 120000)
    public void logizianInstallerChecksTheEnvironmentAndInstallsLogizian() throws Exception {
        write(new File(install, "scripts/ImportXML.sh"), "#!/bin/sh\n");
        run(install, "logizian", "-debug");
        assertTrue(read(new File(install, "resources/.vpsuite_installation.properties")).contains("id=lz"));
        assertTrue(read(new File(home, ".vpsuite_installation.xml")).contains(install.getCanonicalPath()));
        assertFalse("the font check failed", new File(install, "system_environment_checking.log").exists());
        assertTrue(waitExecutable(new File(install, "scripts/ImportXML.sh")));
    }

    /** PathValidator's gate: a directory with '!' is refused before any wizard, nothing written. */
    @Test(timeout = 120000)
    public void anInstallDirectoryWithAnExclamationMarkIsRefused() throws Exception {
        File bad = tmp.newFolder("a!b");
        String out = run(bad, "refused");
        assertTrue(out, out.contains("exclamation mark"));
        assertEquals(Collections.emptyList(), Arrays.asList(bad.list()));
        assertFalse(new File(home, ".vpsuite_installation.xml").exists());
    }

    /** Cancel on the first page closes the wizard; the project is never closed, nothing is registered. */
    @Test(timeout = 120000)
    public void cancellingTheSuiteRegistersNothing() throws Exception {
        run(install, "cancel");
        assertFalse(new File(home, ".vpsuite_installation.xml").exists());
        assertFalse(new File(install, "resources/.vpsuite_installation.properties").exists());
    }

    // ---- the test's IDE homes and the suite's plugin files ----

    File netBeans() throws Exception {
        File nb = new File(ides, "netbeans");
        new File(nb, "nb").mkdirs();
        write(new File(nb, "etc/netbeans.clusters"), "platform\nide\n");
        return nb;
    }

    File intelliJ() throws Exception {
        File ij = new File(ides, "idea");
        new File(ij, "bin").mkdirs();
        new File(ij, "lib").mkdirs();
        new File(ij, "plugins").mkdirs();
        write(new File(ij, "build.txt"), "IU-123.169");
        return ij;
    }

    /** ormlib/orm.jar with a class and a commons-logging class; sde/sdeij's copy list with one file. */
    void pluginFiles() throws Exception {
        File orm = new File(install, "ormlib/orm.jar");
        orm.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(orm));
        out.putNextEntry(new ZipEntry("orm/Mapper.class"));
        out.write(1);
        out.putNextEntry(new ZipEntry("org/apache/commons/logging/Log.class"));
        out.write(2);
        out.close();
        write(new File(install, "sde/sdeij/plugin.txt"), "plugin");
        write(new File(install, "sde/sdeij/vpupdate.xml"),
                "<update><model><copymodel from=\"sde/sdeij/plugin.txt\" to=\"plugins/sdeIJ/lib/plugin.txt\"/></model></update>");
    }

    static void assertOrmRepacked(File ij) throws Exception {
        ZipFile zip = new ZipFile(new File(ij, "plugins/sdeIJ/lib/orm.jar"));
        try {
            assertTrue(zip.getEntry("orm/Mapper.class") != null);
            assertNull(zip.getEntry("org/apache/commons/logging/Log.class"));
        } finally {
            zip.close();
        }
    }

    static boolean waitExecutable(File file) throws Exception {
        // the code starts chmod without waiting for it
        for (int i = 0; i < 50 && !file.canExecute(); i++) {
            Thread.sleep(100);
        }
        return file.canExecute();
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** Runs a scenario of main in a child JVM from dir; fails unless it ends with 0; returns its output. */
    String run(File dir, String scenario, String... args) throws Exception {
        String cp = System.getProperty("installer.jar") + File.pathSeparator
                + new File(InstallerWizardsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + File.pathSeparator
                + new File(Test.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        List cmd = new ArrayList(Arrays.asList(new String[] { new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-Djava.io.tmpdir=" + tmp.getRoot(), "-Dides=" + ides, "-cp", cp,
                InstallerWizardsTest.class.getName(), scenario }));
        cmd.addAll(Arrays.asList(args));
        File log = new File(tmp.getRoot(), scenario + ".out");
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
        if (!p.waitFor(100, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("hangs: " + read(log));
        }
        String out = read(log);
        assertEquals(out, 0, p.exitValue());
        return out;
    }

    // ---- the child side: start the real main, then click through its window ----

    static final List failures = Collections.synchronizedList(new ArrayList());

    public static void main(String[] args) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                failures.add(e);
            }
        });
        try {
            String[] rest = Arrays.copyOfRange(args, 1, args.length);
            String scenario = args[0];
            String ides = System.getProperty("ides");
            if ("suite".equals(scenario)) {
                SuiteInstaller.main(rest);
                // the second "selectedProducts" restarted the list: dbva is not ticked
                assertTrue(box("Agilian").isSelected() && box("Logizian").isSelected());
                assertFalse(box(new DbvaStandaloneProduct().getFullNameWithVersion()).isSelected());
                assertTrue(box("Example Modeler").isSelected() && !box("Example Modeler").isEnabled());
                SwingDriver.click("Next");
                // the chosen products' rows: each goes into the install directory
                SwingDriver.await(JComponent.class, "IDE Configuration");
                // the page scrolls, so all its rows can be reached
                assertNotNull(SwingUtilities.getAncestorOfClass(JScrollPane.class, SwingDriver.await(JComponent.class, "Agilian")));
                SwingDriver.click("Next");
            } else if ("rerun".equals(scenario)) {
                DbvaIntegrationInstaller.main(rest);
                assertTrue(box("NetBeans Integration").isSelected());
                assertTrue(SwingDriver.await(AbstractButton.class, "Next").isEnabled());
                SwingDriver.click("IntelliJ IDEA Integration");
                SwingDriver.click("Next");
                SwingDriver.type(JTextField.class, "/opt/IntelliJ-IDEA", ides + "/idea");
                SwingDriver.click("Next");
            } else if ("dbva".equals(scenario)) {
                DbvaIntegrationInstaller.main(rest);
                SwingDriver.click("NetBeans Integration");
                SwingDriver.click("Next");
                SwingDriver.type(JTextField.class, "/opt/netbeans", ides + "/bad");
                SwingDriver.click("Next");
                String message = SwingDriver.answer("Configuration Failed", "OK");
                assertTrue(message, message.contains("existing NetBeans installation"));
                SwingDriver.await(JComponent.class, "Invalid Path");
                SwingDriver.type(JTextField.class, "/bad", ides + "/netbeans");
                SwingDriver.click("Next");
            } else if ("ide".equals(scenario)) {
                ProductIntegrationInstaller.main(rest);
                SwingDriver.await(JCheckBox.class, "Eclipse Integration");
                // Visual Studio is Windows-only; Next waits for a ticked product
                assertNull(SwingDriver.find(JCheckBox.class, "Visual Studio"));
                assertFalse(SwingDriver.await(AbstractButton.class, "Next").isEnabled());
                SwingDriver.click("Eclipse Integration");
                SwingDriver.click("IntelliJ IDEA Integration");
                SwingDriver.click("Next");
                SwingDriver.type(JTextField.class, "/opt/eclipse", ides + "/bad");
                SwingDriver.type(JTextField.class, "/opt/IntelliJ-IDEA", ides + "/idea");
                SwingDriver.click("Next");
                String message = SwingDriver.answer("Configuration Failed", "OK");
                assertTrue(message, message.contains("existing Eclipse installation"));
                SwingDriver.await(JComponent.class, "Invalid Path");
                SwingDriver.type(JTextField.class, "/bad", ides + "/eclipse");
                SwingDriver.click("Next");
            } else if ("logizian".equals(scenario)) {
                LogizianInstaller2.main(rest);
            } else if ("refused".equals(scenario)) {
                new Thread() {
                    public void run() {
                        SuiteInstaller.main(new String[0]);
                    }
                }.start();
                System.out.println(SwingDriver.answer("exclamation mark", "OK"));
                Thread.sleep(1000);
                assertNull(SwingDriver.find(AbstractButton.class, "Next"));
            } else if ("cancel".equals(scenario)) {
                SuiteInstaller.main(rest);
                SwingDriver.click("Cancel");
            }
            if (!"cancel".equals(scenario) && !"refused".equals(scenario)) {
                SwingDriver.click("Finish");
            }
            closed();
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(2);
        }
        // the program ends by itself once its window is closed
        if (!failures.isEmpty()) {
            System.exit(3);
        }
    }

    static JCheckBox box(String text) throws Exception {
        return (JCheckBox) SwingDriver.await(JCheckBox.class, text);
    }

    /** Waits until the wizard's window is gone. */
    static void closed() throws Exception {
        for (int i = 0; i < 300 && SwingDriver.find(AbstractButton.class, "Back") != null; i++) {
            Thread.sleep(100);
        }
        assertNull(SwingDriver.find(AbstractButton.class, "Back"));
    }
}
