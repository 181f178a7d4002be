/*
 * One row of the update table: a fixed file and status plus a mutable selected flag. The starting
 * selection is kept separately so the panel can find the rows the user switched on.
 */
package app.update;

class UpdateItem2 {

	private final PackageFile item;
	// 1 = regular update, 2 = modified, 3 = obsolete
	private final int status;
	private boolean selected;
	private final boolean originallySelected;

	public UpdateItem2(
			UpdatePackPanel UpdatePackPanel,
			final PackageFile file,
			final int status,
			final boolean selected) {
		this.owner = UpdatePackPanel;
		this.item = file;
		this.status = status;
		this.selected = selected;
		// This snapshot never changes after construction, even when setSelected changes the
		// current flag.
		this.originallySelected = selected;
	}

	public PackageFile getItem() {
		return item;
	}

	public int getStatus() {
		return status;
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isOriginallySelected() {
		return originallySelected;
	}

	final UpdatePackPanel owner;
}
