/*
 * Keeps the pre-config panel's inputs in step with the protocol combo: File enables only the file
 * field and browse button, HTTP only the URL field and prefix, and anything else disables both.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProtocolChangeListener implements ItemListener
{
    final PreConfigPanel owner;

    ProtocolChangeListener( PreConfigPanel owner )
    {
        this.owner = owner;
    }

    public void itemStateChanged( ItemEvent e )
    {
        Object protocol = owner.protocolCombo.getSelectedItem();
        // These literals must match the panel's private protocol constants, or File and HTTP would
        // fall into the disable-all branch.
        if ( "File".equals( protocol ) )
        {
            owner.setFileControlsEnabled( true );
            owner.setUrlControlsEnabled( false );
        }
        else if ( "HTTP".equals( protocol ) )
        {
            owner.setFileControlsEnabled( false );
            owner.setUrlControlsEnabled( true );
        }
        else
        {
            owner.setFileControlsEnabled( false );
            owner.setUrlControlsEnabled( false );
        }
    }
}
