/*
 * Table model over the update rows. Column 0 returns the row item itself for the file renderer,
 * and column 1 returns its checked state as a Boolean. Only column 1 is editable, and each edit
 * updates the item and has the owning panel adjust the displayed total by that file's size.
 */
package app.update;

import javax.swing.table.AbstractTableModel;

class UpdateTableModel2 extends AbstractTableModel {

	public static final int COLUMN_FILE = 0;
	public static final int COLUMN_UPDATE = 1;

	/**
	 * Null until setItems is first called, which the model reports as zero rows.
	 */
	private UpdateItem3[] items;
    final UpdatePackPanel2 owner;
    
	UpdateTableModel2(UpdatePackPanel2 owner) {
        this.owner = owner;
    }
    
	public void setItems(UpdateItem3[] items) {
		this.items = items;
	}

	public UpdateItem3[] getItems() {
		return this.items;
	}

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return this.items == null ? 0 : this.items.length;
	}

	public Object getValueAt(int row, int column) {
		switch (column) {
		case COLUMN_FILE:
			return this.items[row];
		default:
			return new Boolean(this.items[row].isSelected());
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		switch (column) {
		case COLUMN_FILE:
			break;
		default:
			this.items[row].setSelected(((Boolean) value).booleanValue());

			// Runs after setSelected, so adjustTotal sees the new state.
			this.owner.adjustTotal(items[row]);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		switch (column) {
		case COLUMN_FILE:
			return false;
		case COLUMN_UPDATE:
			return true;
		default:
			return false;
		}
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case COLUMN_FILE:
			return UpdateItem3.class;
		default:
			return Boolean.class;
		}
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case COLUMN_FILE:
			return "File";
		default:
			return "Update";
		}
	}

}
