/*
 * A table key action that moves keyboard focus to the next component instead of to the next table
 * cell.
 */
package app.update;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

class FocusNextAction extends AbstractAction {
	
	final ProductLauncherFrame owner;
	
	final JTable table;
	
	FocusNextAction(ProductLauncherFrame o, JTable jt) {
		owner = o;
		table = jt;
	}
	
	public void actionPerformed(ActionEvent e) {
		table.transferFocus();
	}
}
