/*
 * Display theme for a product group: text, icon, colours and a selected flag.
 */
package app.update;

import java.awt.Color;

import javax.swing.Icon;

public interface ProductTheme {
	String getName();

	String getDescription();

	String getVersion();

	Icon getIcon();

	Color getTextColor();

	Color getStartColor();

	Color getEndColor();

	void setSelected(boolean status);

	boolean isSelected();
}
