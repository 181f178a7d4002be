/*
 * A read-only, one-column table model over ProductRow objects, filled through addProduct in
 * insertion order. Each cell shows the row's display name. indexOfProduct maps a product back to
 * its row so SelectDefaultRowTask can select it.
 */
package app.update;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ProductTableModel extends AbstractTableModel {

	public static final int PRODUCT_COLUMN = 0;

	private List rows = new ArrayList();

	public void addProduct(Product2 p) {
		ProductRow row = new ProductRow(p);
		rows.add(row);
	}

	public ProductRow getRow(int rowIndex) {
		return (ProductRow) rows.get(rowIndex);
	}

	/**
	 * Compares by identity, so only the very same Product2 instance matches. A null or unlisted
	 * product gives -1.
	 */
	public int indexOfProduct(Product2 p) {
		ProductRow[] r = new ProductRow[rows.size()];
		rows.toArray(r);
		final int len = r.length;
		for (int i = 0; i < len; ++i) {
			if (p == r[i].product) {
				return i;
			}
		}
		return -1;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case PRODUCT_COLUMN:
			return "Product";
		}
		return null;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public boolean isCellEditable(
			int rowIndex,
			int columnIndex) {
		return false;
	}

	/**
	 * Only column 0 has a value. Any other column index returns null.
	 */
	public Object getValueAt(int rowIndex,
			int columnIndex) {
		ProductRow row = (ProductRow) rows.get(rowIndex);
		switch (columnIndex) {
		case PRODUCT_COLUMN:
			return row.getDisplayName();
		}
		return null;
	}

	/**
	 * Writes are ignored, and isCellEditable already refuses every edit.
	 */
	@Override
	public void setValueAt(Object aValue,
			int rowIndex, int columnIndex) {

	}
}
