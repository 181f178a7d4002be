package app.update;

import java.net.URL;

@SuppressWarnings("serial")
class ConnectionTestTask2 extends ProgressTask {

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
        // A single ping reports no partial progress, so the task stays indeterminate with no
        // maximum.
        setMaximum(-1);
        setValue(0);
    }

    /**
     * Tests the connection, stores the result for {@link #isSuccessful()} and reports the task as finished.
     */
    public void execute() {
        // The result is stored before fireFinished, so listeners that read isSuccessful once the
        // task finishes see the outcome.
        result = UpdateClient.pingUrl(url);
        fireFinished();
    }

    /** Ignored. */
    public void cancel() {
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
