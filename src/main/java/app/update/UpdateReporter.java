package app.update;

/**
 * Writes the head of an update log: which run it is, for which product and edition, where, and
 * on which Java and system.
 */
public class UpdateReporter {

    private UpdateReporter() {
    }

    public static void report(UpdatePhase phase, SetupPage project, boolean editionA, boolean editionB, boolean editionE) {
        Log.print("Phase: " + phase);
        Log.print("Product: " + project.getName());
        Log.print("Edition: " + (editionA ? "a" : editionB ? "b" : editionE ? "e" : "d"));
        Log.print("Installation: " + InstallerEnvironment.getInstance().getInstallationDirectory());
        Log.print("Java: " + System.getProperty("java.version") + " (" + System.getProperty("java.home") + ")");
        Log.print("OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
    }
}
