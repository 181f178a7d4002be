/*
 * Lifecycle listener that, on close, writes the server entries it was given to the located
 * floatinglicense.config file; pause and resume do nothing.
 */
package app.update;

import java.io.File;

public class FloatingLicenseTask implements LifecycleListener
{
    private final ServerEntry[] servers;

    public FloatingLicenseTask( ServerEntry[] servers )
    {
        this.servers = servers;
    }

    public void onClose()
    {
        try
        {
            File floatingLicenseFile = AppFileLocator.locate( "floatinglicense.config" );
            PreConfigXml.saveServers( servers, floatingLicenseFile );
        }
        catch ( Exception ex )
        {
            // Any failure, including locating the file, is logged and not rethrown.
            Log.error( ex );
        }
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }
}
