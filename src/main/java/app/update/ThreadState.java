package app.update;

/**
 * State shared by the task runner threads: a lock that lets one task run at a time, and the two
 * flags a running task turns off and restores afterwards.
 */
class ThreadState {
    private boolean locked;

    private Thread owner;

    private boolean primaryEnabled = true;

    private boolean secondaryEnabled = true;

    /** Waits until no other thread holds the lock, then takes it. */
    synchronized void lock() {
        Thread current = Thread.currentThread();
        while (locked && owner != current) {
            try {
                wait();
            } catch (InterruptedException e) {
                Log.debugException(e);
            }
        }
        locked = true;
        owner = current;
    }

    synchronized void unlock() {
        locked = false;
        owner = null;
        notifyAll();
    }

    synchronized boolean isPrimaryEnabled() {
        return primaryEnabled;
    }

    synchronized void setPrimaryEnabled(boolean flag) {
        primaryEnabled = flag;
    }

    synchronized boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    synchronized void setSecondaryEnabled(boolean flag) {
        secondaryEnabled = flag;
    }
}
