package app.update;

import java.net.URL;

/** Run a test with given period of time to check url available. */
class TimedConnectionTest implements Runnable {

    private URL url;
    private long timeoutMillis;
    private boolean finished = false;

    /**
     * A timeout of 0 makes Object.wait block with no limit.
     */
    public TimedConnectionTest(URL url, long timeoutMillis) {
        this.url = url;
        this.timeoutMillis = timeoutMillis;
    }

    /** @return true if the URL could be reached. */
    public boolean isFinished() {
        return finished;
    }

    /** Starts the test in a new thread and waits for it at most the given time.
     * @return true if the URL was reached within the time period.
     * @see #timeoutMillis
     * @see #isFinished()
     */
    public boolean runWithTimeout() {
        new Thread(this).start();
        synchronized (this) {
            try {
                // Returns when run calls notifyAll, or once timeoutMillis has passed. An exception
                // here is logged, and the current flag is still returned.
                wait(this.timeoutMillis);
            }
            catch (Exception e) {
                Log.debugException(e);
            }
        }
        return isFinished();
    }

    /** Carry out the test. */
    public void run() {
        // This holds the ping result, not mere completion, and stays false until the ping returns.
        // It is written before notifyAll, so the woken waiter reads it after the synchronized
        // hand-off.
        this.finished = UpdateClient.pingUrl(this.url);

        synchronized (this) {
            notifyAll();
        }

    }

}
