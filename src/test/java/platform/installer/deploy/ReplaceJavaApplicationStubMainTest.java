package platform.installer.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReplaceJavaApplicationStubMainTest {

    private static final String PLIST = "<plist><dict><key>CFBundleExecutable</key><string>JavaApplicationStub</string></dict></plist>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** parent/name/bin/Sample Modeler.app with the generic stub; returns its Contents directory. */
    private File bundle(File parent, String name) throws Exception {
        File contents = new File(parent, name + "/bin/Sample Modeler.app/Contents");
        new File(contents, "MacOS").mkdirs();
        Files.write(new File(contents, "MacOS/JavaApplicationStub").toPath(), "stub".getBytes("UTF-8"));
        Files.write(new File(contents, "Info.plist").toPath(), PLIST.getBytes("UTF-8"));
        return contents;
    }

    private void replace(File parent) throws Exception {
        Process p = new ProcessBuilder(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath(),
                "-cp", System.getProperty("installer.jar"), "platform.installer.deploy.ReplaceJavaApplicationStubMain",
                "-installationDirParent", parent.getPath())
                .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "out.txt")).start();
        p.waitFor();
    }

    @Test(timeout = 60000)
    public void theStubOfTheOnlyInstallationTakesTheLaunchersName() throws Exception {
        File parent = tmp.newFolder("one");
        File contents = bundle(parent, "inst");

        replace(parent);

        assertFalse(new File(contents, "MacOS/JavaApplicationStub").exists());
        assertEquals("stub", new String(Files.readAllBytes(new File(contents, "MacOS/Sample Modeler").toPath()), "UTF-8"));
        String plist = new String(Files.readAllBytes(new File(contents, "Info.plist").toPath()), "UTF-8");
        assertTrue(plist, plist.contains("<string>Sample Modeler</string>"));
    }

    @Test(timeout = 60000)
    public void aParentWithTwoEntriesIsLeftAlone() throws Exception {
        File parent = tmp.newFolder("two");
        File[] contents = { bundle(parent, "inst"), bundle(parent, "inst2") };

        replace(parent);

        for (int i = 0; i < contents.length; i++) {
            assertTrue(new File(contents[i], "MacOS/JavaApplicationStub").exists());
            assertFalse(new File(contents[i], "MacOS/Sample Modeler").exists());
            assertEquals(PLIST, new String(Files.readAllBytes(new File(contents[i], "Info.plist").toPath()), "UTF-8"));
        }
    }
}
