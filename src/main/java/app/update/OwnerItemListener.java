/*
 * Hides the owning panel's existing-installation message on every item event from the path combo,
 * whether an item was selected or deselected.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OwnerItemListener implements ItemListener
{
    final VisualStudioInstallPanel owner;

    OwnerItemListener( VisualStudioInstallPanel owner )
    {
        this.owner = owner;
    }

    public void itemStateChanged( ItemEvent e )
    {
        owner.hideExisting();
    }
}
