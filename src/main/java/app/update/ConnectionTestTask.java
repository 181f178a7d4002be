package app.update;

import java.net.URL;

/**
 * Runs a single blocking reachability check as an indeterminate progress task; the result stays
 * false until testConnection has completed.
 */
class ConnectionTestTask extends ProgressTask2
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

    public void testConnection()
    {
        // finish is reached only after canConnect returns, so isConnected read after the task ends
        // reflects this check.
        connected = ConnectionTester.canConnect(url);
        finish();
    }

    public void onCancel()
    {
    }

    public boolean isConnected()
    {
        return connected;
    }
}
