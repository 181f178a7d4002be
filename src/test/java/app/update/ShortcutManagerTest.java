package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;

/**
 * Desktop shortcuts on Linux: the .desktop files the installer made, recorded in the suite's
 * resources/.shortcut_installation.xml, renamed to their titles and copied to ~/Desktop.
 */
public class ShortcutManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public TestName name = new TestName();

    private String oldHome;
    private File home;
    private File suite;
    private File menu;

    @Before
    public void setUp() throws Exception {
        assumeTrue(Platform.isLinux());
        oldHome = System.getProperty("user.home");
        home = tmp.newFolder("home");
        System.setProperty("user.home", home.getPath());
        new File(home, "Desktop").mkdirs();
        menu = new File(home, ".local/share/applications");
        suite = tmp.newFolder("suite");
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(suite));
    }

    @After
    public void tearDown() {
        if (oldHome != null) {
            System.setProperty("user.home", oldHome);
        }
    }

    /** A .desktop file as the install made it, and its record under the given id. */
    private File installed(String id, String fileName, String title) throws Exception {
        File file = new File(menu, fileName);
        UpdateFixture.write(file, "[Desktop Entry]\nType=Application\nName=" + title + "\nExec=/bin/sh \"/old/place/launcher\"\n");
        UpdateFixture.write(new File(suite, "resources/.shortcut_installation.xml"), "<shortcuts><shortcut id=\"" + id
                + "\" path=\"" + file.getPath() + "\" name=\"" + file.getName() + "\" parent=\"" + menu.getPath() + "\"/></shortcuts>");
        return file;
    }

    /** The shortcut path the record now holds for this id. */
    private String recorded(String id) {
        DesktopEntry[] entries = { new DesktopEntry(id, null, null) };
        InstallationRegistry.loadShortcutInstallation(suite.getPath(), entries);
        return entries[0].getShortcutPath();
    }

    @Test(timeout = 60000)
    public void productsDesktopEntryIsRenamedToItsTitleCopiedToTheDesktopAndRemovedOnUninstall() throws Exception {
        if (ChildJvm.forward(getClass(), name.getMethodName(), tmp)) {
            return;
        }
        VpInstaller setup = new VpInstaller();
        InstallerEnvironment.getInstance().setProject(setup);
        Product2 product = setup.getSteps()[0];
        DesktopEntry entry = product.getDesktopEntries()[0];
        assertEquals("Example Modeler 12.0", entry.getDescription());
        File made = installed(entry.getId(), "Example_Modeler_12.0.desktop", "Example_Modeler_12.0");

        ShortcutManager.onProductInstalled(product);

        File renamed = new File(menu, "Example Modeler 12.0.desktop");
        assertFalse(made.exists());
        String text = UpdateFixture.read(renamed);
        assertTrue(text, text.contains("\nName=Example Modeler 12.0\n"));
        assertTrue(text, text.contains("\nExec=/bin/sh \"" + suite.getCanonicalPath() + "/" + entry.getCommand() + "\"\n"));
        assertEquals(text, UpdateFixture.read(new File(home, "Desktop/Example Modeler 12.0.desktop")));
        assertEquals(renamed.getCanonicalPath(), recorded(entry.getId()));

        // a name that already starts with the title is kept
        ShortcutManager.onProductInstalled(product);
        assertEquals(1, menu.list().length);

        ShortcutManager.deleteShortcuts(product);
        assertFalse(renamed.exists());
        assertFalse(new File(suite, "resources/.shortcut_installation.xml").exists());
    }

    @Test(timeout = 60000)
    public void launcherShortcutRecordedUnderItsLayoutNameIsFoundByLauncherIdAndGetsAFreeName() throws Exception {
        if (ChildJvm.forward(getClass(), name.getMethodName(), tmp)) {
            return;
        }
        InstallerEnvironment.getInstance().setProject(new VpInstaller());
        // the Unix layout's modeler launcher, as the updater lists it for the user's menu
        LauncherEntry launcher = ProductRegistry.VP_UNDERSCORE_BIN;
        String id = launcher.getId() + "|user-share";
        DesktopEntry entry = new DesktopEntry(id, launcher.getName(), launcher.getFileName());
        File made = installed("vpuml_launcher|user-share", "Sample_Modeler_12.0.desktop", "Sample_Modeler_12.0");
        UpdateFixture.write(new File(menu, "Sample Modeler 12.0.desktop"), "taken\n");

        ShortcutManager.updateShortcuts(new DesktopEntry[] { entry });

        File renamed = new File(menu, "Sample Modeler 12.0 (2).desktop");
        assertFalse(made.exists());
        String text = UpdateFixture.read(renamed);
        assertTrue(text, text.contains("\nName=Sample Modeler 12.0\n"));
        assertTrue(text, text.contains("\nExec=/bin/sh \"" + suite.getCanonicalPath() + "/bin/Sample_Modeler\"\n"));
        assertTrue(new File(home, "Desktop/Sample Modeler 12.0 (2).desktop").exists());
        // the record is now kept under the launcher id itself
        assertEquals(renamed.getCanonicalPath(), recorded(id));
        assertTrue(UpdateFixture.read(new File(suite, "resources/.shortcut_installation.xml")).indexOf("vpuml_launcher") < 0);
    }

    @Test(timeout = 60000)
    public void bpvaInstallationFindsRecordsUnderItsOwnNamesOfTheActiveLayoutOnly() throws Exception {
        if (ChildJvm.forward(getClass(), name.getMethodName(), tmp)) {
            return;
        }
        InstallerEnvironment.getInstance().setProject(new LogizianInstaller());
        installed("bpva_launcher", "Sample_Modeler_12.0.desktop", "Sample_Modeler_12.0");
        assertEquals(new File(menu, "Sample_Modeler_12.0.desktop").getPath(), recorded(ProductRegistry.VP_UNDERSCORE_BIN.getId()));
        // the same launcher of the Windows layout has no name here
        assertEquals(null, recorded(ProductRegistry.VP_BIN.getId()));
    }
}
