/*
 * Draws the File column of the update table as the item's path, coloured by type on unselected
 * rows: black for product descriptors, blue for pending patches, red for local patches, matching
 * the page's legend.
 */
package app.update;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * File cell renderer.
 */
class FileCellRenderer extends DefaultTableCellRenderer {

	final UpdatePackPanel2 owner;

	FileCellRenderer(UpdatePackPanel2 owner) {
		this.owner = owner;
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		if (comp instanceof JLabel) {
			if (value instanceof UpdateItem3) {
				UpdateItem3 item = (UpdateItem3) value;
				((JLabel) comp).setText(item.getFile().getPath());

				// Computes color
				if (!isSelected) {
					// Selected rows keep the superclass's selection colours; the superclass sets
					// the foreground again on every call, so one row's colour never carries over
					// to the next.
					switch (item.getType()) {
					case UpdateItem3.TYPE_PRODUCT_DESCRIPTOR:
						comp.setForeground(Color.BLACK);
						break;
					case UpdateItem3.TYPE_PENDING_PATCH:
						comp.setForeground(Color.BLUE);
						break;
					case UpdateItem3.TYPE_LOCAL_PATCH:
						comp.setForeground(Color.RED);
						break;
					}
				}
			}
		}

		return comp;
	}
}
