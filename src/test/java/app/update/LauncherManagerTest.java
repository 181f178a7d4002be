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
            File older = new File(fx.suite, "bin/Visual_Paradigm_11.0_Eclipse_Integration");
            File netbeans = new File(fx.suite, "bin/Visual_Paradigm_NetBeans_Integration");
            SuiteFixture.write(older, "old");
            SuiteFixture.write(netbeans, "nb");

            String out = fx.run(LauncherManagerTest.class.getName(), new String[] { "install" });
            assertTrue(out, out.startsWith("0\n"));
            File link = new File(fx.suite, "bin/Visual_Paradigm_Eclipse_Integration");
            assertTrue(Files.isSymbolicLink(link.toPath()));
            assertEquals(source.getCanonicalPath(), link.getCanonicalPath());
            assertFalse(older.exists());
            assertTrue(netbeans.exists());
            assertEquals(2, new File(fx.suite, "bin").list().length);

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
