package app.update;

import static app.update.UpdateFixture.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Quiet update from a local server, started as its users start it: PlatformUpdater from
 * install/bin, which relaunches itself (UpdateMain -process) from a copy of ../lib/platforminstaller.jar.
 */
public class QuietUpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String update(File inst, File srv, final File log) throws Exception {
        return UpdateFixture.run(new File(inst, "bin"), "app.update.PlatformUpdater", "-quiet", "-localServer",
                "-local=" + srv.getAbsolutePath(), "-log=" + log.getAbsolutePath());
    }

    @Test(timeout = 120000)
    public void quietUpdateBringsAnOlderInstallToTheServersBuild() throws Exception {
        File srv = UpdateFixture.server(tmp.getRoot());
        File inst = UpdateFixture.install(tmp.getRoot(), "12.0", "20150101");
        File xml = new File(inst, "resources/vpproductinstallation.xml");

        update(inst, srv, new File(tmp.getRoot(), "update.log"));

        UpdateFixture.awaitFinish(inst);
        // the finish step works on the install directory, not on bin (the working directory)
        final File edition = new File(inst, "resources/product_edition.properties");
        assertTrue("no edition file in resources/", UpdateFixture.waitUntil(30000, new Callable() {
            public Object call() {
                return Boolean.valueOf(edition.exists());
            }
        }));
        assertTrue(read(xml).contains("build=\"20150201\""));
        assertEquals("new", read(new File(inst, "lib/a.jar")));
        // a quiet update cannot ask: the user's own change to a listed file is overwritten too
        assertEquals("same", read(new File(inst, "lib/b.jar")));
        assertEquals("added", read(new File(inst, "lib/c.jar")));
        assertFalse(new File(inst, "lib/d.jar").exists());
        // a file the server marks exclude="true" is not brought into an install that lacks it
        assertFalse(new File(inst, "excl/skip.txt").exists());
        // nor is a Windows-only file, on other systems
        assertFalse(new File(inst, "bin/vp_windows/w.dll").exists());
        String text = read(xml);
        assertTrue(text, text.contains("absolutePath=\"lib/c.jar\""));
        assertFalse(text, text.contains("lib/d.jar"));
        assertTrue(text, text.contains("md5=\"" + FileHasher.hash(new File(srv, "lib/a.jar")) + "\""));
    }

    @Test(timeout = 120000)
    public void aServerWithNoNewerBuildChangesNothing() throws Exception {
        File srv = UpdateFixture.server(tmp.getRoot());
        File inst = UpdateFixture.install(tmp.getRoot(), "12.0", "20150201");
        File xml = new File(inst, "resources/vpproductinstallation.xml");
        String before = read(xml);
        final File log = new File(tmp.getRoot(), "update.log");

        update(inst, srv, log);

        assertTrue("no 'no updates' message", UpdateFixture.waitUntil(60000, new Callable() {
            public Object call() throws Exception {
                return Boolean.valueOf(log.exists() && read(log).contains("No updates will be performed."));
            }
        }));
        assertEquals(before, read(xml));
        assertEquals("old", read(new File(inst, "lib/a.jar")));
        assertEquals("mine", read(new File(inst, "lib/b.jar")));
        assertEquals("gone", read(new File(inst, "lib/d.jar")));
        assertFalse(new File(inst, "lib/c.jar").exists());
    }

    /** The relaunched update process itself, as PlatformUpdater starts it. */
    private String process(File inst, File srv, File log) throws Exception {
        return UpdateFixture.run(new File(inst, "bin"), "com.vp.platform.installer.UpdateMain", "-process", "-quiet",
                "-localServer", "-local=" + srv.getAbsolutePath(), "-log=" + log.getAbsolutePath());
    }

    /** The relaunched internal run at the given relaunch index, from a server that expects another updater. */
    private String internalRun(File inst, File log, String index) throws Exception {
        File srv = UpdateFixture.server(tmp.getRoot());
        File info = new File(srv, "resources/vpupdateinfo.xml");
        UpdateFixture.write(info, read(info).replace("updateVersion=\"20150119\"", "updateVersion=\"20150301\""));
        return UpdateFixture.run(new File(inst, "bin"), "com.vp.platform.installer.UpdateMain", "-process", "-internalRun",
                "-executeNext", "-quiet", "-localServer", "-local=" + srv.getAbsolutePath(), "-log=" + log.getAbsolutePath(),
                "-updateIndex=" + index);
    }

    @Test(timeout = 120000)
    public void theSuiteVersionIsComparedAsANumberBeforeTheBuild() throws Exception {
        File srv = UpdateFixture.server(tmp.getRoot());
        File newer = UpdateFixture.install(tmp.newFolder("newer"), "13.0", "20150101");
        File older = UpdateFixture.install(tmp.newFolder("older"), "9.0", "20150301");
        File log = new File(tmp.getRoot(), "newer.log");

        process(newer, srv, log);
        process(older, srv, new File(tmp.getRoot(), "older.log"));

        assertTrue(read(log).contains("The server does not support the current suite version \"13.0\". It supports \"12.0\"."));
        assertEquals("old", read(new File(newer, "lib/a.jar")));
        assertFalse(new File(newer, "lib/c.jar").exists());
        // 9.0 is older than 12.0, although its build is higher
        UpdateFixture.awaitFinish(older);
        assertEquals("new", read(new File(older, "lib/a.jar")));
        assertTrue(read(new File(older, "resources/vpproductinstallation.xml")).contains("version=\"12.0\""));
    }

    @Test(timeout = 60000)
    public void aDownloadThatDoesNotMatchItsHashStopsTheUpdateBeforeTheFileListIsWritten() throws Exception {
        File srv = UpdateFixture.server(tmp.getRoot());
        UpdateFixture.write(new File(srv, "lib/c.jar"), "adde!");
        File inst = UpdateFixture.install(tmp.getRoot(), "12.0", "20150101");
        File xml = new File(inst, "resources/vpproductinstallation.xml");
        String before = read(xml);
        File log = new File(tmp.getRoot(), "update.log");
        String[] url = new String[1];
        Process http = UpdateFixture.serve(srv, url);
        try {
            UpdateFixture.run(new File(inst, "bin"), "com.vp.platform.installer.UpdateMain", "-process", "-quiet",
                    "-server=" + url[0], "-log=" + log.getAbsolutePath());
        } finally {
            http.destroy();
        }

        assertTrue(read(log).contains("Downloaded file does not match its hash: lib/c.jar"));
        assertFalse(new File(inst, "lib/c.jar").exists());
        assertEquals(before, read(xml));
    }

    @Test(timeout = 60000)
    public void anInternalRunWhoseServerExpectsAnotherUpdaterHandsOnToTheJarItDownloaded() throws Exception {
        File inst = UpdateFixture.install(tmp.getRoot(), "12.0", "20150101");

        String out = internalRun(inst, new File(tmp.getRoot(), "update.log"), "0");

        assertTrue(out, out.contains("[execute_next]execute next:"));
        assertTrue(out, out.contains("[execute_next]-updateIndex=1"));
        assertEquals("old", read(new File(inst, "lib/a.jar")));
    }

    @Test(timeout = 60000)
    public void anUpdaterRelaunchedTooOftenGivesUpWithoutUpdating() throws Exception {
        File inst = UpdateFixture.install(tmp.getRoot(), "12.0", "20150101");
        File log = new File(tmp.getRoot(), "update.log");

        // the server expects another updater, so the internal run would hand on once more
        String out = internalRun(inst, log, "5");

        assertFalse(out, out.contains("execute next"));
        assertTrue(read(log).contains("update failed... (try too much times)"));
        assertEquals("old", read(new File(inst, "lib/a.jar")));
        assertFalse(new File(inst, "lib/c.jar").exists());
    }
}
