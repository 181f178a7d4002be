package app.update;

/**
 * Mutable bean; name and description start null and enabled starts false.
 */
public class ProductEntry {
	private String name = null, label, description = null;
	private boolean enabled = false;
	
	public ProductEntry() {}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return this.enabled;
	}
}
