/*
 * Enables the import path row while the checkbox that fired the item event is selected, and
 * disables it when the box is cleared. Events from sources that are not buttons are ignored.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/*package*/class ImportCheckListener
        implements ItemListener {
    /*outer*/ final PathInputRow row;
    /*outer*/ final TeamworkServerStep step;

    ImportCheckListener(/*outer*/ final TeamworkServerStep step,
                        /*outer*/ final PathInputRow row) {
        this.step = step;
        this.row = row;
    }

    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (source instanceof AbstractButton) {
            this.row.setEnabled(((AbstractButton) source).isSelected());
        }
    }
}
