/*
 * Writes update log messages. In debug mode they go straight to standard output. Otherwise they
 * get a timestamp prefix and are appended to a log file, which defaults to vpupdate.log as located
 * by AppFileLocator when no path is given.
 */
package app.update;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUpdateLogger implements LogSink {

    private final boolean verbose;
    private final String logPath;
    
    public FileUpdateLogger(boolean verbose, String logPath) {
        this.verbose = verbose;
        if (logPath == null || logPath.length() == 0) {
            this.logPath = AppFileLocator.locate("vpupdate.log").getAbsolutePath();
        } else {
            this.logPath = logPath;
        }
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    
    public void log(String message, int level) {        
        // Debug mode bypasses both the file and the level filter.
        if (Log.isDebug()) {
            System.out.println(message);
        } else if (verbose || level != 1) { // level 1 is written only in verbose mode

            String newMessage = "[" + dateFormat.format(new Date()) + "] " + message;
            
            ConfigWriter.append(newMessage, logPath);
        }
    }
}
