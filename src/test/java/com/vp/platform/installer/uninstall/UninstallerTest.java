package com.vp.platform.installer.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.update.DesktopEntry;
import app.update.EclipseIntegration;
import app.update.FileInstallerService;
import app.update.InstallationRegistry;
import app.update.InstallerEnvironment;
import app.update.ModelerProduct;
import app.update.Product2;
import app.update.InstallationRecord;
import app.update.SdeEclipseIntegration;
import app.update.SuiteFixture;

/**
 * The uninstallers (com.vp.platform.installer.uninstall.*), started in the suite directory, with
 * "silent" and, under Xvfb, answering their dialogs.
 */
public class UninstallerTest {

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

    /** The codes of the products the registry holds for the suite. */
    private String installed() {
        InstallationRecord[] products = InstallationRegistry.readInstalledProducts().toArray();
        return products == null ? "[]" : Arrays.toString(products);
    }

    @Test(timeout = 60000)
    public void silentRemovesTheFirstInstalledProductOfTheList() throws Exception {
        File eclipse = tmp.newFolder("eclipse");
        File jar = new File(eclipse, "sde/vp.jar");
        SuiteFixture.write(new File(fx.suite, "launcher/run_vp_integration_ec"), "#!/bin/sh\n");
        // the menu entry the installer made, and its record
        EclipseIntegration product = new EclipseIntegration("Enterprise");
        File menu = new File(fx.home, ".local/share/applications");
        DesktopEntry[] entries = product.getDesktopEntries();
        entries[0].setShortcutFile(new File(menu, "vp_ec.desktop"));
        SuiteFixture.write(new File(menu, "vp_ec.desktop"), "[Desktop Entry]\nName=x\n");
        InstallationRegistry.saveShortcutInstallation(fx.suite.getCanonicalPath(), entries);
        // SDEEC lists the SDE integration first, then the Eclipse integration, which is installed
        fx.install(product, eclipse, new File[] { jar });
        File launcher = new File(fx.suite, "bin").listFiles()[0];
        assertEquals(1, menu.list().length);
        assertTrue(installed(), installed().contains("vp_integration_ec"));

        String out = fx.run("com.vp.platform.installer.uninstall.SDEEC", new String[] { "silent" });
        assertTrue(out, out.startsWith("0\n"));
        assertTrue(fx.logs(), fx.logs().contains("Eclipse Integration has been uninstalled."));
        assertFalse(jar.exists());
        assertFalse(launcher.getPath(), launcher.exists());
        assertEquals(0, menu.list().length);
        assertEquals("[]", installed());
    }

    @Test(timeout = 60000)
    public void nothingInstalledHereIsReported() throws Exception {
        String out = fx.run("com.vp.platform.installer.uninstall.SDEEC", new String[] { "silent" });
        assertTrue(out, out.startsWith("1\n"));
        assertTrue(fx.logs(), fx.logs().contains("SDE for Eclipse has not been installed."));

        // installed here, then taken over by another suite: its uninstaller is named
        File eclipse = tmp.newFolder("eclipse");
        fx.install(new SdeEclipseIntegration(), eclipse, new File[0]);
        File other = new File(tmp.getRoot(), "other");
        SuiteFixture.write(new File(other, "resources/vpproductinstallation.xml"), "<products/>");
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(other));
        fx.install(new SdeEclipseIntegration(), eclipse, new File[0]);
        out = fx.run("app.update.SuiteFixture", new String[] { "com.vp.platform.installer.uninstall.SDEEC", "OK", "OK" });
        assertTrue(out, out.startsWith("1\n"));
        assertTrue(out, out.contains("SHOWN SDE for Eclipse is installed in \"" + other.getCanonicalPath() + "\".\nPlease use the Uninstaller on"));
        assertTrue(out, out.contains("SHOWN SDE for Eclipse has not been installed."));
    }

    @Test(timeout = 60000)
    public void confirmedUninstallRemovesTheSuiteProductWithItsIntegrations() throws Exception {
        Product2 suite = new ModelerProduct();
        fx.install(suite, fx.suite, new File[0]);
        fx.install(new EclipseIntegration(suite.getEdition()), tmp.newFolder("eclipse"), new File[0]);
        assertTrue(installed(), installed().contains("vp_integration_ec"));
        // the edition file the suite product shares with Logizian
        File editions = new File(fx.home, "product_edition.properties");
        SuiteFixture.write(editions, "product=vp\nedition=Enterprise\nLZproduct=lz\n");

        String out = fx.run("app.update.SuiteFixture", new String[] { "com.vp.platform.installer.uninstall.VPUML", "Yes", "OK" });
        assertTrue(out, out.startsWith("0\n"));
        assertTrue(out, out.contains("SHOWN Are you sure you want to uninstall Example Modeler?"));
        assertTrue(out, out.contains("SHOWN Example Modeler has been uninstalled."));
        assertEquals("[]", installed());
        assertEquals("LZproduct=lz", SuiteFixture.read(editions).replaceAll("#.*\n", "").trim());
    }
}
