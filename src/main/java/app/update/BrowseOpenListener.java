/*
 * Handles the browse button: opens a file chooser starting from the file field's text and copies
 * back the chosen absolute path, leaving the field unchanged on cancel.
 */
package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseOpenListener implements ActionListener
{
    final PreConfigPanel owner;

    BrowseOpenListener( PreConfigPanel owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent event )
    {
        String selectedFile = owner.browseOpenFile( owner.fileField.getText() );
        if ( selectedFile != null )
        {
            owner.fileField.setText( selectedFile );
        }
    }
}
