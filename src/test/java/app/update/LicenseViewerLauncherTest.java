package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licence viewer launcher (LicenseViewerLauncher [-debug] [file]) started in the install
 * directory hands the file to the viewer (a stand-in recording what it was given).
 */
public class LicenseViewerLauncherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void viewerReceivesTheLastExistingFilesAbsolutePath() throws Exception {
        SuiteFixture fx = new SuiteFixture(tmp.getRoot());
        try {
            SuiteFixture.write(new File(fx.suite, "a.zvpl"), "a");
            SuiteFixture.write(new File(fx.suite, "b.zvpl"), "b");
            String out = fx.run("app.update.LicenseViewerLauncher", new String[] { "-debug", "a.zvpl", "b.zvpl", "missing.zvpl" });
            assertTrue(out, out.startsWith("0\n"));
            File log = new File(fx.suite, "standins.log");
            assertEquals("v.RD " + new File(fx.suite, "b.zvpl").getAbsolutePath() + "\n", SuiteFixture.await(log, "v.RD"));
        } finally {
            fx.close();
        }
    }
}
