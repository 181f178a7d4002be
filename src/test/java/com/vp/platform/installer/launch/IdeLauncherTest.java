package com.vp.platform.installer.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.update.DbvaIntelliJProduct;
import app.update.FileInstallerService;
import app.update.InstallerEnvironment;
import app.update.SdeEclipseIntegration;
import app.update.SdeVsProduct;
import app.update.SuiteFixture;

/**
 * The IDE launchers (com.vp.platform.installer.launch.*), started in the suite directory for
 * products installed into IDE directories made here.
 */
public class IdeLauncherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SuiteFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new SuiteFixture(tmp.getRoot());
    }

    @After
    public void tearDown() {
        fx.close();
    }

    @Test(timeout = 60000)
    public void launcherJarUnderTheIdeIsStartedWithTheIdeTypeAndPath() throws Exception {
        File eclipse = tmp.newFolder("eclipse");
        fx.install(new SdeEclipseIntegration(), eclipse, new File[0]);
        // the launcher jar: its manifest puts the test's sderunner.SDERunner on the class path
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH,
                SuiteFixture.class.getProtectionDomain().getCodeSource().getLocation().toString());
        new JarOutputStream(new FileOutputStream(new File(eclipse, "sde/startsdeec.jar")), manifest).close();

        String out = fx.run("com.vp.platform.installer.launch.SDEEC", new String[0]);
        assertTrue(out, out.startsWith("0\n"));
        assertEquals("sdeec " + eclipse.getCanonicalPath() + "\n", SuiteFixture.await(new File(fx.suite, "launched.txt"), "sdeec"));
    }

    @Test(timeout = 60000)
    public void productNotInstalledOrInstalledByAnotherSuiteIsReported() throws Exception {
        String out = fx.run("app.update.SuiteFixture", new String[] { "com.vp.platform.installer.launch.DBVAIJ", "OK" });
        assertTrue(out, out.startsWith("0\n"));
        assertTrue(out, out.contains("SHOWN DBVA for IntelliJ IDEA has not been installed."));

        // installed here, then taken over by another suite: the user is sent there
        File idea = tmp.newFolder("idea");
        fx.install(new DbvaIntelliJProduct(), idea, new File[0]);
        File other = new File(tmp.getRoot(), "other");
        SuiteFixture.write(new File(other, "resources/vpproductinstallation.xml"), "<products/>");
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(other));
        fx.install(new DbvaIntelliJProduct(), idea, new File[0]);
        out = fx.run("app.update.SuiteFixture", new String[] { "com.vp.platform.installer.launch.DBVAIJ", "OK" });
        assertTrue(out, out.startsWith("0\n"));
        assertTrue(out, out.contains("Please go to \"" + other.getCanonicalPath() + "\" to start DBVA for IntelliJ IDEA."));
    }

    @Test(timeout = 60000)
    public void visualStudioLauncherRunsTheIntegrationsStarterOnlyWhenInstalled() throws Exception {
        String out = fx.run("com.vp.platform.installer.launch.SDEVS", new String[0]);
        assertTrue(out, out.startsWith("0\n"));
        assertFalse(new File(fx.suite, "launched.txt").exists());

        File vs = tmp.newFolder("vs");
        fx.install(new SdeVsProduct(), vs, new File[0]);
        SuiteFixture.script(new File(vs, "sde/startsdevs.exe"));
        out = fx.run("com.vp.platform.installer.launch.SDEVS", new String[0]);
        assertTrue(out, out.startsWith("0\n"));
        assertEquals("startsdevs.exe\n", SuiteFixture.await(new File(fx.suite, "launched.txt"), "startsdevs"));
    }
}
