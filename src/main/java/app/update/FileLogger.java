/*
 * Log sink that appends each message as one line to a per-run file. The file is written through
 * the installer service when one is registered, and with plain file streams otherwise. The static
 * helpers attach sinks to Log only when no suite.generatinginstaller file exists in the working
 * directory.
 */
package app.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileLogger implements LogSink {

    private final String path;
    private final boolean alwaysLog;

    private FileLogger(String prefix, String suffix, boolean alwaysLog) {
        this(uniqueLogPath(prefix, suffix), alwaysLog);
    }

    private FileLogger(String logfile, boolean alwaysLog) {
        this.path = logfile;
        this.alwaysLog = alwaysLog;
    }

    public void log(String message, int level) {

        // With alwaysLog false, the file is written only while debug mode is off. In debug mode
        // each message is also printed to standard output, so such a sink then only prints.
        if (alwaysLog || !Log.isDebug()) {
            try {
                File logfile = new File(path);
                File parent = logfile.getParentFile();
                // Missing parent directories are created first, so the append has a directory to
                // write into.
                if (parent != null && !parent.exists()) {
                    if (InstallerEnvironment.getInstance().getInstallerService() == null) {
                        parent.mkdirs();
                    } else {
                        InstallerEnvironment.getInstance().makeDirectories(parent);
                    }
                }
                if (InstallerEnvironment.getInstance().getInstallerService() == null) {
                    OutputStream os = new FileOutputStream(logfile, true);
                    try {
                        os.write((message + "\n").getBytes());
                    } finally {
                        os.close();
                    }
                } else {
                    // Write failures are dropped; in debug mode the message is still printed
                    // below.
                    InstallerEnvironment.getInstance().writeBytesWithFlag((message + "\n").getBytes(), logfile, true);
                }
            } catch (Exception e) {
            }
        }
        if (Log.isDebug()) {
            System.out.println(message);
        }
    }

    public static void logToFile(String logName, String suffix) {
        logToFile(logName, suffix, true);
    }

    public static void logToFile(String logName, String suffix, boolean alwaysLog) {
        if (!new File("suite.generatinginstaller").exists()) {
            Log.addLogger(new FileLogger(logName, suffix, alwaysLog));
        }
    }

    public static void registerLogger(LogSink logger) {
        if (!new File("suite.generatinginstaller").exists()) {
            Log.addLogger(logger);
        }
    }

    /**
     * Picks the first unused name in the system temp directory, or in the working directory if
     * that property is absent. For "suite_installer" and ".log" it tries suite_installer.log, then
     * suite_installer1.log, suite_installer2.log and so on.
     */
    public static String uniqueLogPath(String logName, String logSuffix) {
        String dir = System.getProperty("java.io.tmpdir", ".");
        String path = dir + File.separator + logName + logSuffix;
        for (int i = 1; new File(path).exists(); i++) {
            path = dir + File.separator + logName + String.valueOf(i) + logSuffix;
        }
        return path;
    }
}
