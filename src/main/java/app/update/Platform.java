package app.update;

import java.io.File;
import java.io.IOException;

/**
 * Tests of the operating system the suite runs on, and the start of native commands.
 * Windows, Mac OS X and Unix are told apart by os.name; Unix means any system that is neither
 * Windows nor Mac (Linux among them).
 */
public class Platform {

    // getPlatform() codes, bit flags: Windows, Windows of the NT line, Mac, Unix.
    private static final int WINDOWS = 1;
    private static final int MAC = 2;
    private static final int UNIX = 4;
    private static final int NT = 8;

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    private Platform() {
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isMac() {
        return OS_NAME.startsWith("mac");
    }

    public static boolean isUnix() {
        return !isWindows() && !isMac();
    }

    public static boolean isLinux() {
        return OS_NAME.startsWith("linux");
    }

    /**
     * True where desktop shortcuts and program groups are made: Windows and Unix desktops, not
     * Mac OS X.
     */
    public static boolean isSupportedPlatform() {
        return isWindows() || isUnix();
    }

    /**
     * The launcher layout of Windows: names with spaces, shortcuts in start-menu folders.
     */
    public static boolean isDefaultLayout() {
        return isWindows();
    }

    /**
     * The launcher layout of Unix: names with underscores in place of spaces.
     */
    public static boolean isUnderscoreLayout() {
        return isUnix();
    }

    /**
     * The launcher layout of Mac OS X: names with spaces, no start-menu folders.
     */
    public static boolean isAlternateLayout() {
        return isMac();
    }

    /**
     * 1 for Windows 95/98/Me, 9 for the other Windows (the NT line), 2 for Mac OS X, 4 for Unix.
     */
    public static int getPlatform() {
        if (isWindows()) {
            if (OS_NAME.equals("windows 95") || OS_NAME.equals("windows 98") || OS_NAME.equals("windows me")) {
                return WINDOWS;
            }
            return WINDOWS | NT;
        } else if (isMac()) {
            return MAC;
        } else {
            return UNIX;
        }
    }

    /**
     * Starts the command (program and its arguments) in dir, with env as its environment
     * ("name=value" entries; null inherits this process's), and returns at once.
     */
    public static Process exec(String[] cmd, String[] env, File dir) throws IOException {
        return Runtime.getRuntime().exec(cmd, env, dir);
    }
}
