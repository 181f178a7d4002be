/*
 * Two-column table model over an array of UpdateItem2 rows. Column 0 yields the item itself, which
 * the panel's renderer draws as a coloured path. Column 1 yields the item's selected flag as a
 * Boolean, which JTable shows as an editable check box. Edits write straight into the items, so
 * the model and the panel share row state.
 */
package app.update;

import javax.swing.table.AbstractTableModel;

class UpdateTableModel extends AbstractTableModel {

	public static final int COLUMN_FILE = 0;
	public static final int COLUMN_SELECT = 1;

	private UpdateItem2[] items;

	UpdateTableModel(UpdatePackPanel UpdatePackPanel) {
		super();
		this.owner = UpdatePackPanel;
	}

	public void setItems(final UpdateItem2[] items) {
		this.items = items;
	}

	public UpdateItem2[] getItems() {
		return items;
	}

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		// An unset array reports zero rows, so JTable asks for no values before start fills the
		// model.
		return (items == null) ? 0 : items.length;
	}

	public Object getValueAt(final int rowIndex, final int columnIndex) {
		if (columnIndex == COLUMN_FILE) {
			return items[rowIndex];
		} else {
			return new Boolean(items[rowIndex].isSelected());
		}
	}

	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
		// File cells are not editable, so writes to them are ignored.
		if (columnIndex == COLUMN_FILE) {
		} else {
			items[rowIndex].setSelected(((Boolean) aValue).booleanValue());
		}
	}

	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return (COLUMN_SELECT == columnIndex) ? true : false;
	}

	@Override
	public Class getColumnClass(final int columnIndex) {
		if (columnIndex == COLUMN_FILE) {
			return UpdateItem2.class;
		} else {
			// Returning Boolean makes JTable use its check box renderer and editor for this
			// column.
			return Boolean.class;
		}
	}

	@Override
	public String getColumnName(final int column) {
		if (column == COLUMN_FILE) {
			return "File";
		} else {
			return "Update";
		}
	}

	final UpdatePackPanel owner;
}
