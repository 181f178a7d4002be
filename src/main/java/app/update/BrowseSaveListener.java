/*
 * Handles the template download button by asking for a save location, forcing an .xml extension,
 * confirming any overwrite, creating missing parent folders and writing the sample
 * pre-configuration XML there.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

class BrowseSaveListener implements ActionListener
{
    final PreConfigPanel owner;

    BrowseSaveListener( PreConfigPanel owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent event )
    {
        String selectedFile = owner.browseSaveFile();
        if ( selectedFile != null )
        {
            // The check ignores case, so "conf.XML" keeps its name while "conf" becomes
            // "conf.xml".
            if ( !selectedFile.toLowerCase().endsWith( ".xml" ) )
            {
                selectedFile = selectedFile + ".xml";
            }
            
            File file = new File( selectedFile );
            // Defaults to yes so a new file is written without asking; only an existing file
            // triggers the confirmation.
            int choice = JOptionPane.YES_OPTION;
            if ( file.exists() )
            {
                choice = DialogUtils.showConfirmDialog( owner.panel, "File is already exists, are you sure to overwrite it?", 
                                                    "Overwrite File", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );
            }
            else
            {
                // getParentFile returns null for a bare file name, hence the null check before
                // creating folders.
                File fileFolder = file.getParentFile();
                
                if ( fileFolder != null && !fileFolder.exists() )
                {
                    InstallerEnvironment.getInstance().makeDirectories( fileFolder );
                }
            }

            if ( choice == JOptionPane.YES_OPTION )
            {
                try
                {
                    // Write failures are only logged; the user sees no error dialog.
                    InstallerEnvironment.getInstance().writeBytes( PreConfigXml.sampleXml().getBytes(), file );
                }
                catch ( Exception ex )
                {
                    Log.error( ex );
                }
            }
        }
    }
}
