/*
 * Sends upgrade and uninstall confirmation requests as tagged lines on the console log stream,
 * blocks the caller on upgradeLock until it is notified, then returns the matching flag. The
 * constructor starts a daemon listener thread holding a reference to this object. A separate
 * paused flag and pauseLock let callers block in waitIfPaused.
 */
package app.update;

import java.io.PrintStream;

/**
 * Asks the controlling process to confirm upgrades and uninstalls
 * through the log stream and waits for its answer.
 */
public class UpdateConfirmer {
    public UpdateConfirmer() {
        // The listener is given this instance and runs as a daemon, so it does not keep the JVM
        // running on its own.
        Thread listener = new Thread(new ConfirmationListener(this));
        listener.setDaemon(true);
        listener.start();
    }

    boolean upgradeConfirmed = false;
    Object upgradeLock = new Object();

    public boolean confirmUpgrade(String installed, String available) {
        // Reset before asking so an answer from an earlier call is not returned; if the wait
        // throws, the exception is only logged and the flag's current value is returned.
        upgradeConfirmed = false;

        try {
            PrintStream out = Log.console();
            // Asked while the lock is held, so the answer cannot come before the wait.
            synchronized (upgradeLock) {
                // Fields follow the tag and are separated by semicolons, e.g. installed 1.2 and
                // available 1.3 give "...version;1.2;1.3".
                out.println("[auto_update]confirm upgrade version;"+installed+";"+available);
                upgradeLock.wait();
            }
        }
        catch(Exception p) {
            Log.debug(p);
        }

        return upgradeConfirmed;
    }

    boolean uninstallConfirmed = false;

    public boolean confirmUninstall(ProductEntry2[] uninstall) {
        uninstallConfirmed = false;

        try {
            StringBuffer names = new StringBuffer();
            StringBuffer versions = new StringBuffer();
            StringBuffer integrations = new StringBuffer();

            boolean first = true;
            // Entries are joined with a delimiter token and semicolons inside values become a
            // token, so the line's semicolons only split the three lists; names "A" and "B;x" give
            // "A&DeLIMiterB&sEMiCOlOnx".
            for(ProductEntry2 p : uninstall) {
                if(!first) {
                    names.append("&DeLIMiter");
                    versions.append("&DeLIMiter");
                    integrations.append("&DeLIMiter");
                }
                else
                    first = false;

                ProductInfo5 info = p.info;
                names.append(info.getFullName().replace(";", "&sEMiCOlOn"));
                versions.append(info.getVersion().replace(";", "&sEMiCOlOn"));
                integrations.append(info.getCode().replace(";", "&sEMiCOlOn"));
            }

            String n = names.toString();
            String v = versions.toString();
            String i = integrations.toString();

            PrintStream out = Log.console();
            // Waits on the same lock as upgrades, and asks while holding it so the answer cannot
            // come before the wait.
            synchronized (upgradeLock) {
                out.println("[auto_update]confirm uninstall integration;"+n+";"+v+";"+i);
                upgradeLock.wait();
            }
        }
        catch(Exception p) {
            Log.debug(p);
        }

        return uninstallConfirmed;
    }

    public void reportUninstallFailed() {
        PrintStream out = Log.console();
        out.println("[auto_update]failed uninstall integration;");
    }

    boolean paused = false;
    Object pauseLock = new Object();

    public void waitIfPaused() {
        // Checked first without the lock so the unpaused case skips synchronization.
        if(paused) {
            try {
                synchronized(pauseLock) {
                    // Checked again under the lock, so a resume just before the wait is not missed.
                    if(paused) {
                        pauseLock.wait();
                    }
                }
            }
            catch(Exception p) {
                Log.debug(p);
            }
        }
    }
}
