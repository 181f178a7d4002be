/*
 * Renders file-column cells of the update table. For UpdateItem2 values it shows the file path,
 * and on unselected rows it colours the text by status: black for 1, blue for 2 and red for 3, the
 * same colours the panel's legend uses.
 */
package app.update;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ModifiedStatusRenderer extends DefaultTableCellRenderer {

	final UpdatePackPanel owner;

	ModifiedStatusRenderer(UpdatePackPanel UpdatePackPanel) {
		super();
		this.owner = UpdatePackPanel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		final Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (cell instanceof JLabel && value instanceof UpdateItem2) {
			final UpdateItem2 item = (UpdateItem2) value;
			((JLabel) cell).setText(item.getItem().getPath());

			// Selected rows keep the default selection colours. A status outside 1 to 3 keeps the
			// foreground the default renderer already set.
			if (!isSelected) {
				switch (item.getStatus()) {
					case 1: {
						cell.setForeground(Color.BLACK);
						break;
					}
					case 2: {
						cell.setForeground(Color.BLUE);
						break;
					}
					case 3: {
						cell.setForeground(Color.RED);
						break;
					}
				}
			}
		}
		return cell;
	}
}
