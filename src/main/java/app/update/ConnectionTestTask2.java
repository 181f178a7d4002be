package app.update;

import java.net.URL;

@SuppressWarnings("serial")
class ConnectionTestTask2 extends ProgressTask2 {

    private URL url;
    private boolean result;

    /**
     * Constructor. It does not check any URL connection.
     */
    public ConnectionTestTask2(URL url) {
        setTitle("Connecting to URL");
        setMessage("Connecting");
        this.url = url;
        result = false;
        setIndeterminate(true);
        setMaximum(-1);
        setProgress(0);
    }

    /**
     * Tests the connection, stores the result for {@link #isSuccessful()} and reports the task as finished.
     */
    public void runTask() {
        result = UpdateClient.pingUrl(url);
        finish();
    }

    /** Ignored. */
    public void cancelTask() {
    }

    /**
     * Return true if the connection is able to reach.
     *
     * @return true if the connection is able to reach.
     */
    public boolean isSuccessful() {
        return result;
    }

}
