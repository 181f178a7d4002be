/*
 * Copies the chooser's selected edition into the target on every item event, both selection and
 * deselection, so the target follows the current choice.
 */
package app.update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener implements ItemListener {
	final InstallTarget context;
	final EditionCombo chooser;
	final IdeStepPanel owner;
	SelectionListener(IdeStepPanel owner, InstallTarget context, EditionCombo chooser) {
		this.owner = owner;
		this.context = context;
		this.chooser = chooser;
	}
		public void itemStateChanged(ItemEvent e) {
			context.setEdition(chooser.getSelectedEdition());
		}
}
