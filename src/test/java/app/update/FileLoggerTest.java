package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLoggerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainsLoggingWritesItsLinesToAFreshLogFile() throws Exception {
        File dir = tmp.newFolder("tmpdir");
        String oldTmp = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", dir.getAbsolutePath());
        try {
            // an earlier run's log is kept: the new logger takes the next free name
            Files.write(new File(dir, "suite_installer.log").toPath(), "old\n".getBytes());
            FileLogger.logToFile("suite_installer", ".log");
        } finally {
            System.setProperty("java.io.tmpdir", oldTmp);
        }
        Log.info("installing into scratch");
        Log.error("copy failed");

        String text = new String(Files.readAllBytes(new File(dir, "suite_installer1.log").toPath()));
        assertTrue(text, text.contains("installing into scratch\n"));
        assertTrue(text, text.contains("copy failed\n"));
        assertEquals("old\n", new String(Files.readAllBytes(new File(dir, "suite_installer.log").toPath())));
    }
}
