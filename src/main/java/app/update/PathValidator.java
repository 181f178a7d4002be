package app.update;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Checks the installation directory before an installer starts: a path with an exclamation mark
 * cannot be used, since '!' ends the jar part of a jar: URL.
 */
public final class PathValidator {

    private PathValidator() {
    }

    /**
     * @return false when the path contains '!'.
     */
    public static boolean isValidPath(File path) {
        return path.getAbsolutePath().indexOf('!') < 0;
    }

    /**
     * Checks the current directory, where the stand-alone installers install; when it cannot be
     * used the user is told why in a dialog with the given title.
     *
     * @return true when the installer may go on.
     */
    public static boolean isApplicable(String title) {
        File dir = new File(".").getAbsoluteFile().getParentFile();
        if (isValidPath(dir)) {
            return true;
        }
        JOptionPane.showMessageDialog(null, "Cannot install in " + dir.getAbsolutePath() + " \n"
                + "because the path contains exclamation mark ( ! ), please select another folder.", title, JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
