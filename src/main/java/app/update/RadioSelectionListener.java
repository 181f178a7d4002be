/*
 * Base for a radio-group listener that remembers the last selected button so that selection can be
 * restored later.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

public abstract class RadioSelectionListener implements ItemListener
{
    AbstractButton selectedButton;
    
    public RadioSelectionListener(AbstractButton initialSelectedButton)
    {
        if( initialSelectedButton!=null )
        {
            initialSelectedButton.setSelected(true);
            selectedButton = initialSelectedButton;
        }
    }
    
    /**
     * The hook runs before the update, so during it selectedButton still holds the previous
     * selection.
     */
    public final void itemStateChanged(ItemEvent evt)
    {
        onSelectionChanged(evt);
        if( evt.getStateChange()==ItemEvent.SELECTED )
        {
            selectedButton = (AbstractButton)evt.getSource();
        }
    }
    
    protected abstract void onSelectionChanged(ItemEvent evt);
    
    /**
     * Does nothing until some button has been selected.
     */
    public void selectDefault()
    {
        if( selectedButton!=null )
        {
            selectedButton.setSelected(true);
        }
    }
}
