package app.update;

import static app.update.UpdateFixture.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Auto update over HTTP: the product starts PlatformUpdater -autoUpdating, which answers with the
 * [auto_update] lines naming the jar and arguments to run; the product runs them as the update
 * process and reads its [auto_update] lines. The server is found through update_server.properties,
 * whose server list is served, with the server itself, by the stand-in HTTP server on loopback.
 */
public class AutoUpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void autoUpdateReportsTheUpdateAndDownloadsTheChangedFiles() throws Exception {
        File srv = UpdateFixture.server(tmp.getRoot());
        File inst = UpdateFixture.install(tmp.getRoot(), "12.0", "20150101");
        File bin = new File(inst, "bin");
        // the server's new lib/c.jar is already on disk, though the install's file list lacks it
        UpdateFixture.write(new File(inst, "lib/c.jar"), "stale");
        String[] url = new String[1];
        Process http = UpdateFixture.serve(srv, url);
        try {
            UpdateFixture.write(new File(srv, "servers.xml"), "<servers><storageserver><server address=\"" + url[0]
                    + "\" name=\"local\" desc=\"local\"/></storageserver></servers>");
            UpdateFixture.write(new File(bin, "update_server.properties"), "servers=" + url[0] + "/servers.xml\n");

            String next = UpdateFixture.run(bin, "app.update.PlatformUpdater", "-autoUpdating",
                    "-log=" + new File(tmp.getRoot(), "update.log").getAbsolutePath());
            List args = new ArrayList();
            String jar = null;
            String[] lines = next.split("\r?\n");
            for (int i = 0; i < lines.length && !lines[i].equals("[auto_update]end args;"); i++) {
                if (lines[i].startsWith("[auto_update]execute next:")) {
                    jar = lines[i].substring("[auto_update]execute next:".length());
                } else if (jar != null) {
                    args.add(lines[i].substring("[auto_update]".length()));
                }
            }
            assertEquals(next, new File(inst, "lib/platforminstaller.jar").getCanonicalPath(), jar);

            args.add(0, "-process");
            List cmd = new ArrayList();
            cmd.add(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath());
            cmd.add("-cp");
            cmd.add(jar);
            cmd.add("com.vp.platform.installer.UpdateMain");
            cmd.addAll(args);
            Process p = new ProcessBuilder(cmd).directory(bin).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = out.readLine()) != null && !line.startsWith("[auto_update]")) {
            }
            assertEquals("[auto_update]has update;", line);
            p.getOutputStream().close();
            p.waitFor();
        } finally {
            http.destroy();
        }

        // the changed and the new file are downloaded; nothing is applied yet
        String state = read(new File(inst, "resources/com.vp.autoupdate.temp"));
        assertTrue(state, state.contains("path=\"lib/a.jar\"") && state.contains("path=\"lib/c.jar\""));
        assertTrue(state, state.contains("<delete ") && state.contains("path=\"lib/d.jar\""));
        File dir = new File(inst, "autoupdate");
        assertEquals("new", read(new File(dir, "0.tmp")));
        assertEquals("added", read(new File(dir, "1.tmp")));
        assertTrue(new File(dir, "autoupdate_productupdate.xml").isFile());
        // the updater that will apply the downloaded files goes with them
        assertTrue(new File(dir, "platforminstaller.jar").isFile());
        assertEquals("old", read(new File(inst, "lib/a.jar")));
    }
}
