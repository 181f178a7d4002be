package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;

/**
 * The installation registry as the suite installer uses it: a FileInstallerService on the suite
 * directory, the suite page as project, applyAllToProducts on its steps.
 */
public class InstallationRegistryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public TestName name = new TestName();

    private String oldHome;
    private File suite;

    @Before
    public void setUp() throws Exception {
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        suite = tmp.newFolder("suite");
        // a suite counts only while it holds its product installation file
        UpdateFixture.write(new File(suite, "resources/vpproductinstallation.xml"), "<products/>");
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(suite));
    }

    @After
    public void tearDown() {
        System.setProperty("user.home", oldHome);
    }

    /** A new suite page with the registry applied to its steps, as the installer mains start. */
    private static VpInstaller openSuite() {
        VpInstaller setup = new VpInstaller();
        InstallerEnvironment.getInstance().setProject(setup);
        InstallationRegistry.applyAllToProducts(setup.getSteps());
        return setup;
    }

    private static Product2 step(SetupPage page, String code) {
        Product2[] steps = page.getSteps();
        for (int i = 0; i < steps.length; i++) {
            if (steps[i].getCode().equals(code)) {
                return steps[i];
            }
        }
        throw new AssertionError("no step " + code);
    }

    @Test(timeout = 60000)
    public void registeredProductIsReadBackAsInstalledAndUnregisteringRemovesIt() throws Exception {
        if (ChildJvm.forward(getClass(), name.getMethodName(), tmp)) {
            return;
        }
        File eclipse = tmp.newFolder("eclipse");
        File netbeans = tmp.newFolder("netbeans");
        VpInstaller setup = openSuite();
        Product2 sdeec = step(setup, "sdeec");
        Product2 sdenb = step(setup, "sdenb");
        assertFalse(sdeec.getInstallerHandler().isInstalled());
        sdeec.getInstallerHandler().setInstallPath(eclipse.getPath());
        sdenb.getInstallerHandler().setInstallPath(netbeans.getPath());
        InstallationRegistry.registerProduct(sdeec);
        InstallationRegistry.registerProduct(sdenb);

        InstallTarget ec = step(openSuite(), "sdeec").getInstallerHandler();
        assertTrue(ec.isInstalled());
        assertEquals(eclipse.getCanonicalPath(), ec.getInstalledDirectory());
        assertEquals(suite.getCanonicalPath(), InstallationRegistry.getSuitePaths()[0]);

        InstallationRegistry.unregisterProduct(step(openSuite(), "sdeec"));
        VpInstaller after = openSuite();
        assertFalse(step(after, "sdeec").getInstallerHandler().isInstalled());
        assertTrue(step(after, "sdenb").getInstallerHandler().isInstalled());
    }

    @Test(timeout = 60000)
    public void productTakenOverByAnotherSuiteIsNoLongerThisSuitesAndAStaleSuiteIsDropped() throws Exception {
        if (ChildJvm.forward(getClass(), name.getMethodName(), tmp)) {
            return;
        }
        File eclipse = tmp.newFolder("eclipse");
        Product2 sdeec = step(openSuite(), "sdeec");
        sdeec.getInstallerHandler().setInstallPath(eclipse.getPath());
        InstallationRegistry.registerProduct(sdeec);

        // a second suite installs the same product into the same IDE
        File other = tmp.newFolder("other");
        UpdateFixture.write(new File(other, "resources/vpproductinstallation.xml"), "<products/>");
        assertTrue(InstallationRegistry.isAddableSuite(other));
        assertFalse(InstallationRegistry.isAddableSuite(suite));
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(other));
        sdeec = step(openSuite(), "sdeec");
        sdeec.getInstallerHandler().setInstallPath(eclipse.getPath());
        InstallationRegistry.registerProduct(sdeec);
        assertTrue(step(openSuite(), "sdeec").getInstallerHandler().isInstalled());

        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(suite));
        InstallTarget first = step(openSuite(), "sdeec").getInstallerHandler();
        assertTrue(first.isBundled());
        assertFalse(first.isInstalled());

        // the first suite uninstalled: only the second stays registered
        new File(suite, "resources/vpproductinstallation.xml").delete();
        String[] suites = InstallationRegistry.getSuitePaths();
        assertEquals(1, suites.length);
        assertEquals(other.getCanonicalPath(), suites[0]);
    }

    @Test(timeout = 60000)
    public void recordOfAnOldIntegrationIdCountsForItsNewIdAndIsRewrittenInPlace() throws Exception {
        if (ChildJvm.forward(getClass(), name.getMethodName(), tmp)) {
            return;
        }
        File eclipse = tmp.newFolder("eclipse");
        String ide = eclipse.getCanonicalPath();
        File record = new File(suite, "resources/.product_installation.xml");
        UpdateFixture.write(record, "<products><product id=\"vpuml_integration_ec\" name=\"old\" version=\"11.0\" installationPath=\"" + ide + "\"/></products>");
        File props = new File(eclipse, "sde/.vpsuite_installation.properties");
        UpdateFixture.write(props, "suite=" + suite.getCanonicalPath() + "\nid=vpuml_integration_ec\nname=old\nversion=11.0\n");

        // the Eclipse integration hangs under the suite's main product
        Product2 main = openSuite().getSteps()[0];
        Product2 integration = null;
        for (java.util.Iterator it = main.getInstallerHandler().getChildren(); it.hasNext();) {
            Product2 child = (Product2) it.next();
            if (child.getCode().equals("vp_integration_ec")) {
                integration = child;
            }
        }
        assertTrue(integration.getInstallerHandler().isInstalled());
        assertEquals(ide, integration.getInstallerHandler().getInstallPath());

        InstallationRegistry.registerProduct(integration);
        String xml = UpdateFixture.read(record);
        assertEquals(xml, 1, xml.split("<product ").length - 1);
        assertTrue(xml, xml.contains("id=\"vp_integration_ec\""));
        assertTrue(UpdateFixture.read(props).contains("id=vp_integration_ec"));
        assertEquals(1, new File(eclipse, "sde").list().length);
    }

    @Test(timeout = 60000)
    public void productInstalledThroughTheRemoverIsRemovedWithItsFilesInALaterRun() throws Exception {
        if (ChildJvm.forward(getClass(), name.getMethodName(), tmp)) {
            return;
        }
        File eclipse = tmp.newFolder("eclipse");
        File plugin = new File(eclipse, "sde/sdeec/plugin.jar");
        UpdateFixture.write(plugin, "jar");
        Product2 sdeec = step(openSuite(), "sdeec");
        sdeec.getInstallerHandler().setSelected(true);
        sdeec.getInstallerHandler().setInstallPath(eclipse.getPath());
        // the copy of the product's files recorded it
        sdeec.getInstallerHandler().addFile(plugin);
        ProductRemover.install(sdeec);

        // a later run: the installed product and its file list are found again
        Product2 again = step(openSuite(), "sdeec");
        assertTrue(again.getInstallerHandler().isInstalled());
        ProductRemover.uninstall(again);
        assertFalse(plugin.exists());
        assertFalse(step(openSuite(), "sdeec").getInstallerHandler().isInstalled());
    }
}
