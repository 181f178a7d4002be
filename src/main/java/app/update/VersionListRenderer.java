/*
 * Renders path combo entries by letting the default list renderer build the cell, then replacing
 * its text with a version label derived from the path through the environment settings.
 */
package app.update;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class VersionListRenderer implements ListCellRenderer
{
    final EnvironmentSetup settings;
    final VisualStudioInstallPanel owner;
    private ListCellRenderer delegateRenderer;

    VersionListRenderer( VisualStudioInstallPanel owner, EnvironmentSetup settings )
    {
        this.owner = owner;
        this.settings = settings;
        this.delegateRenderer = new DefaultListCellRenderer();
    }

    public Component getListCellRendererComponent( JList list, Object value, 
                                                   int index, boolean isSelected, boolean cellHasFocus )
    {
        Component comp = delegateRenderer.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

        // Only string values on a label component are relabelled; anything else keeps the default
        // renderer's text.
        if ( value instanceof String && comp instanceof JLabel )
        {
            String text = (String)value;
            // The path maps to a one-character code and the code to the shown label, so the
            // combo's stored value stays the full path.
            char versionCode = settings.getVersionCode( text );
            ((JLabel)comp).setText( settings.getVersionLabel( versionCode ) );
        }
        return comp;
    }
}
