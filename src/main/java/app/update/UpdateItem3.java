package app.update;

/**
 * One row of the update table: a package file, its type and its Update checkbox state.
 */
class UpdateItem3 {

	/**
	 * Product descriptor type.
	 */
	public static final int TYPE_PRODUCT_DESCRIPTOR = 1;

	/**
	 * Pending patch type.
	 */
	public static final int TYPE_PENDING_PATCH = 2;

	/**
	 * Local patch type.
	 */
	public static final int TYPE_LOCAL_PATCH = 3;

	/**
	 * The package file.
	 */
	private final PackageFile file;

	/**
	 * The type of the file.
	 */
	private final int type;

	/**
	 * True if the item is selected.
	 */
	private boolean selected;

	/**
	 * True if the item is originally selected.
	 */
	private final boolean originallySelected;
    final UpdatePackPanel2 owner;

	/**
	 * originallySelected is fixed here. canAdvance compares it with the current state to find
	 * files the user turned on.
	 */
	public UpdateItem3(UpdatePackPanel2 owner, PackageFile file, int type,
                       boolean selected) {
        this.owner = owner;
		this.file = file;
		this.type = type;

		this.selected = selected;
		this.originallySelected = selected;
	}

	/**
	 * Retrieves the package file.
	 */
	public PackageFile getFile() {
		return this.file;
	}

	/**
	 * Retrieves the type of the file.
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * Sets selected property.
	 */
	public void setSelected(boolean selected) {
		// Does not change the panel's total. Callers follow with adjustTotal or updateTotal.
		this.selected = selected;
	}

	/**
	 * Returns true if the item is selected.
	 */
	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * Returns true if the item is originally selected.
	 */
	public boolean isOriginallySelected() {
		return this.originallySelected;
	}
}
