/*
 * On close, creates the product selector desktop shortcuts on supported platforms, between loading
 * and saving the shortcut installation record for the installation folder.
 */
package app.update;

import java.io.File;

class ProductShortcutTask implements LifecycleListener
{
    final ProductSelectorPanel owner;

    ProductShortcutTask(ProductSelectorPanel owner)
    {
        this.owner = owner;
    }

    public void onClose()
    {
        try
        {
            File installationFolder = InstallerEnvironment.getInstance().getInstallationDirectory();
            // The canonical installation path is passed to both registry calls; getCanonicalPath
            // can throw an IOException, which the catch below logs.
            String fileName = installationFolder.getCanonicalPath();
            
            if ( Platform.isSupportedPlatform() )
            {
                DesktopEntry[] entries = ProductSelectorPanel.getDesktopEntries();
                int entriesCount = entries == null ? 0 : entries.length;

                // Shortcuts go to a Desktop folder under the user's home directory; this method
                // does not create that folder.
                File desktopFolder = new File( System.getProperty( "user.home" ), "Desktop" );
                
                if ( entriesCount > 0 )
                {
                    InstallationRegistry.loadShortcutInstallation( fileName, entries );
                    ShortcutCreator.getInstance().createShortcuts( entries, desktopFolder );
                    InstallationRegistry.saveShortcutInstallation( fileName, entries );
                }
            }
        }
        catch(Exception ex)
        {
            Log.error(ex);
        }
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }
}
