/*
 * Each of the three constructors adds a FocusScrollComboBoxListener to the combo box, so gaining
 * focus asks its parent to scroll the box into view.
 */
package app.update;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * 获得焦点时滚动使 JComboBox 可见.
 * 
 */
public class FocusScrollComboBox extends JComboBox {
	public FocusScrollComboBox() {
		addFocusListener(new FocusScrollComboBoxListener(this));
	}

	public FocusScrollComboBox(Object items[]) {
		super(items);
		addFocusListener(new FocusScrollComboBoxListener(this));
	}

	/**
	 * Whatever the constructor, the combo box ends up with exactly one scroll-on-focus listener.
	 */
	public FocusScrollComboBox(ComboBoxModel aModel) {
		super(aModel);
		addFocusListener(new FocusScrollComboBoxListener(this));
	}
}
