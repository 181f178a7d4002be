package app.update;

import java.net.URL;

/**
 * Runs a single blocking reachability check as an indeterminate progress task; the result stays
 * false until execute has completed.
 */
class ConnectionTestTask extends ProgressTask
{
    private URL url;
    private boolean connected;

    public ConnectionTestTask(URL url)
    {
        setMessage("Testing connection, please wait...");
        setTitle("Connection Testing");
        this.url = url;
        connected = false;
        setIndeterminate(true);
        setMaximum(-1);
        setValue(0);
    }

    public void execute()
    {
        // finish is reached only after pingUrl returns, so isConnected read after the task ends
        // reflects this check.
        connected = UpdateClient.pingUrl(url);
        fireFinished();
    }

    public void cancel()
    {
    }

    public boolean isConnected()
    {
        return connected;
    }
}
