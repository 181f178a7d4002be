/*
 * Background reader that consumes lines from the log input stream and turns fixed "[auto_update]"
 * commands into state on the owning UpdateConfirmer. Confirm and decline commands set the upgrade
 * or uninstall flag and wake one waiter on upgradeLock. PAUSE sets the paused flag, and RESUME
 * clears it and wakes every waiter on pauseLock. It runs until the stream ends or a read fails,
 * and lines it does not recognise are ignored.
 */
package app.update;

import java.io.BufferedReader;
import java.io.InputStreamReader;

class ConfirmationListener implements Runnable {
    /**
     * Its flags are written here without holding a lock, and always before the matching notify.
     */
    final UpdateConfirmer owner;

    ConfirmationListener(UpdateConfirmer owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(Log.getInput()));
            String line = in.readLine();

            while(line!=null) {
                if("[auto_update]CONFIRM_UPGRADE".equals(line)) {
                    // The flag is set before notify, so a thread woken on upgradeLock finds the
                    // answer already in place.
                    owner.upgradeConfirmed=true;
                    try {
                        // notify must be called while holding the monitor, or it throws
                        // IllegalMonitorStateException.
                        synchronized(owner.upgradeLock) {
                            owner.upgradeLock.notify();
                        }
                    }
                    catch(Exception ex) {
                        Log.debug(ex);
                    }
                }
                else if("[auto_update]CONFIRM_NOT_UPGRADE".equals(line)) {
                    owner.upgradeConfirmed=false;
                    try {
                        synchronized(owner.upgradeLock) {
                            owner.upgradeLock.notify();
                        }
                    }
                    catch(Exception ex) {
                        Log.debug(ex);
                    }
                }
                else if("[auto_update]CONFIRM_UNINSTALL_IDE_INTEGRATION".equals(line)) {
                    // Uninstall answers share upgradeLock with upgrade answers, so a waiter there
                    // is woken by either kind.
                    owner.uninstallConfirmed=true;
                    try {
                        synchronized(owner.upgradeLock) {
                            owner.upgradeLock.notify();
                        }
                    }
                    catch(Exception ex) {
                        Log.debug(ex);
                    }
                }
                else if("[auto_update]CONFIRM_NOT_UNINSTALL_IDE_INTEGRATION".equals(line)) {
                    owner.uninstallConfirmed=false;
                    try {
                        synchronized(owner.upgradeLock) {
                            owner.upgradeLock.notify();
                        }
                    }
                    catch(Exception ex) {
                        Log.debug(ex);
                    }
                }
                else if("[auto_update]PAUSE".equals(line)) {
                    // Pausing only sets the flag. Waiting threads are woken later by RESUME.
                    owner.paused=true;
                }
                else if("[auto_update]RESUME".equals(line)) {
                    owner.paused=false;
                    try {
                        synchronized(owner.pauseLock) {
                            // notifyAll, unlike the confirm commands, wakes every thread blocked
                            // on pauseLock.
                            owner.pauseLock.notifyAll();
                        }
                    }
                    catch(Exception ex) {
                        Log.debug(ex);
                    }
                }
                
                line = in.readLine();
            }
        }
        catch(Exception p) {
            // Any read error ends the loop for good and is only logged at debug level.
            Log.debug(p);
        }
    }
}
