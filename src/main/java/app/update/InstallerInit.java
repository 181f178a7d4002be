package app.update;

import javax.swing.UIManager;

/**
 * Set-up shared by the installer programs, run before their first window: the platform's look and
 * feel.
 */
public final class InstallerInit {

    private InstallerInit() {
    }

    public static void init() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            Log.exception(e);
        }
    }
}
