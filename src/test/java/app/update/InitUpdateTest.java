package app.update;

import static app.update.UpdateFixture.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Init update: PlatformUpdater -init fills an empty install directory from a local server.
 */
public class InitUpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void initUpdateFillsAnEmptyInstallDirectoryWithTheServersFiles() throws Exception {
        File srv = UpdateFixture.server(tmp.getRoot());
        // the updater runs from its own bin directory, beside lib/platforminstaller.jar
        File tool = tmp.newFolder("tool");
        new File(tool, "bin").mkdirs();
        new File(tool, "lib").mkdirs();
        Files.copy(new File(UpdateFixture.JAR).toPath(), new File(tool, "lib/platforminstaller.jar").toPath());
        File inst = tmp.newFolder("empty");

        UpdateFixture.run(new File(tool, "bin"), "app.update.PlatformUpdater", "-init", "-local=" + srv.getAbsolutePath(),
                "-directory=" + inst.getAbsolutePath(), "-log=" + new File(tmp.getRoot(), "update.log").getAbsolutePath());

        File xml = new File(inst, "resources/vpproductinstallation.xml");
        UpdateFixture.awaitFinish(inst);
        assertTrue(read(xml).contains("build=\"20150201\""));
        assertEquals("new", read(new File(inst, "lib/a.jar")));
        assertEquals("same", read(new File(inst, "lib/b.jar")));
        assertEquals("added", read(new File(inst, "lib/c.jar")));
        assertTrue(read(xml).contains("absolutePath=\"lib/c.jar\""));
    }
}
