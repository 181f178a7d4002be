package app.update;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Display data of a product group (name, version, description, icon and the two gradient colours)
 * shared by every step added with it; a disabled group is never reported as selected. Each group
 * picks the text colour that reads on its gradient.
 */
public abstract class ProductCategory implements ProductTheme {
	private final String	name;
	private final String	version;
	private final String	description;
	private final Icon		icon;
	private final Color		startColor;
	private final Color		endColor;
	private boolean			selected;
	private boolean			enabled	= true;

	public ProductCategory(String name, String version, String description, Icon icon, Color startColor, Color endColor) {
		this.name = name;
		this.version = version;
		this.description = description;
		this.icon = icon;
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getVersion() {
		return version;
	}

	public Icon getIcon() {
		return icon;
	}

	public Color getStartColor() {
		return startColor;
	}

	public Color getEndColor() {
		return endColor;
	}

	public void setSelected(boolean status) {
		this.selected = status;
	}

	public boolean isSelected() {
		return enabled && selected;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
