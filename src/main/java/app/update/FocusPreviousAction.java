/*
 * A table key action that moves focus to the component before the table in its focus cycle.
 */
package app.update;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

class FocusPreviousAction extends AbstractAction {
	
	final ProductLauncherFrame owner;
	
	final JTable table;
	
	FocusPreviousAction(ProductLauncherFrame o, JTable jt) {
		owner = o;
		table = jt;
	}
	
	public void actionPerformed(ActionEvent e) {
		try {
			// If the table has no focus cycle root or nothing comes before it, the exception is
			// swallowed and focus stays where it is.
			table.getFocusCycleRootAncestor().getFocusTraversalPolicy()
					.getComponentBefore(
							table.getFocusCycleRootAncestor(),
							table).requestFocus();
		} catch (Exception np) {
			// ignore
		}
	}
	
}
