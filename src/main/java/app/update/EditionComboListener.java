/*
 * Item listener that copies the combo's selected edition into the install target on every item
 * state change, so the target tracks what the row shows.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EditionComboListener implements ItemListener {

    final InstallTarget target;
    final EditionCombo combo;
    final ProductEditionRow owner;

    EditionComboListener(ProductEditionRow owner, InstallTarget target, EditionCombo combo) {
        this.owner = owner;
        this.target = target;
        this.combo = combo;
    }

    public void itemStateChanged(ItemEvent e) {
        target.setEdition(combo.getSelectedEdition());
    }
}
