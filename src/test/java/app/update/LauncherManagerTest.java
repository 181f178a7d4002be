package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Launcher files for the IDE integrations on Linux: LauncherManager.installLauncher links the
 * integration's launcher into the suite's bin directory under the IDE's name, and older ones go;
 * uninstallLauncher removes it. Removal happens when the program ends, so each step runs in a
 * child JVM (this class's main) in the suite directory.
 */
public class LauncherManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void integrationLauncherIsLinkedIntoBinReplacingOlderOnesAndRemoved() throws Exception {
        SuiteFixture fx = new SuiteFixture(tmp.getRoot());
        try {
            File source = new File(fx.suite, "launcher/run_vp_integration_ec");
            SuiteFixture.write(source, "#!/bin/sh\n");
            File bin = new File(fx.suite, "bin");

            String out = fx.run(LauncherManagerTest.class.getName(), new String[] { "install" });
            assertTrue(out, out.startsWith("0\n"));
            // the link is named after the IDE: <prefix>Eclipse_Integration
            assertEquals(1, bin.list().length);
            File link = new File(bin, bin.list()[0]);
            assertTrue(link.getName(), link.getName().endsWith("_Eclipse_Integration"));
            assertTrue(Files.isSymbolicLink(link.toPath()));
            assertEquals(source.getCanonicalPath(), link.getCanonicalPath());

            // an older version's launcher of the same IDE goes, another IDE's stays
            String prefix = link.getName().substring(0, link.getName().length() - "Eclipse_Integration".length());
            File older = new File(bin, prefix + "11.0_Eclipse_Integration");
            File netbeans = new File(bin, prefix + "NetBeans_Integration");
            SuiteFixture.write(older, "old");
            SuiteFixture.write(netbeans, "nb");
            out = fx.run(LauncherManagerTest.class.getName(), new String[] { "install" });
            assertTrue(out, out.startsWith("0\n"));
            assertFalse(older.exists());
            assertTrue(netbeans.exists());
            assertTrue(Files.isSymbolicLink(link.toPath()));
            assertEquals(2, bin.list().length);

            out = fx.run(LauncherManagerTest.class.getName(), new String[] { "uninstall" });
            assertTrue(out, out.startsWith("0\n"));
            assertFalse(Files.exists(link.toPath(), LinkOption.NOFOLLOW_LINKS));
            assertTrue(source.exists());
        } finally {
            fx.close();
        }
    }

    /** install: installLauncher for the SDE (no launcher) and the Eclipse integration; uninstall. */
    public static void main(String[] args) {
        InstallerEnvironment.getInstance().setInstallerService(new FileInstallerService(new File(".")));
        InstallerEnvironment.getInstance().setProject(new VpInstaller());
        if ("install".equals(args[0])) {
            LauncherManager.installLauncher(new SdeEclipseIntegration());
            LauncherManager.installLauncher(new EclipseIntegration("Enterprise"));
        } else {
            LauncherManager.uninstallLauncher(new EclipseIntegration("Enterprise"));
        }
        System.exit(0);
    }
}
