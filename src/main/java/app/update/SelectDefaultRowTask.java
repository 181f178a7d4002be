/*
 * Selects the starting row on its own thread after a 100 ms pause. It ticks the default checkbox
 * when the default product is listed.
 */
package app.update;

import javax.swing.JTable;

class SelectDefaultRowTask implements Runnable {

	final ProductTableModel model;
	
	final JTable table;
	
	final ProductLauncherFrame owner;
	
	SelectDefaultRowTask(ProductLauncherFrame o, ProductTableModel m, JTable t) {
		owner = o;
		model = m;
		table = t;
	}
	
	public void run() {
		try {
			Thread.sleep(100);
		} catch (Exception e) {
			// ignore
		}
		// An absent or null default gives -1, which leaves the checkbox alone and falls back to
		// row 0.
		int index = model.indexOfProduct(owner.defaultProduct);
		if (index != -1) {
			owner.defaultCheckBox.setSelected(true);
		}
		if (index == -1) {
			index = 0;
		}
		table.getSelectionModel().setSelectionInterval(index, index);
		table.requestFocus();
	}
}
