/*
 * Builds a titled path panel with a header row above a directory input row. The header pairs a
 * label with a view of an existing installation, and the input row has a browse button. Edits to
 * the text fire the inherited path-change listeners, and browsing opens the shared chooser from
 * PathSelector. showExisting and hideExisting toggle the header view, and getPath reads the text
 * field directly.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExistingPathStep extends PathSelector {
	private final Product context;
	private final Component panel;
	private final KeyEntry existingPanel;
	private final PathInputRow pathField;

	public ExistingPathStep(String productName, String defaultPath, Product context) {
		this.context = context;
		JComponent panel = new LogConfig(productName + " Directory");
		KeyEntry existingPanel = new ColoredMessageView();
		JLabel label = new JLabel("Install in existing " + productName);
		JComponent existingComp = existingPanel.getComponent();
		JComponent comp = new JPanel(new BorderLayout());
		comp.setOpaque(false);
		comp.add(label, BorderLayout.WEST);
		comp.add(existingComp, BorderLayout.EAST);
		UiHelper.link(label, existingComp);

		PathInputRow pathField = new PathInputRow("Directory: ");
		pathField.setText(defaultPath);
		this.pathField = pathField;

		// Every insert into or removal from the field's document reaches PathSelector.fireChanged,
		// so listeners see each keystroke and each browse result.
		pathField.addDocumentListener(getDocumentListener());
		// The action calls back into chooseDirectory on this selector and writes any chosen path
		// into this same field.
		pathField.setBrowseAction(new BrowseAction(this, pathField));
		JComponent field = pathField.getPanel();

		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.add(comp);
		p.add(field);
		panel.add(p);

		this.existingPanel = existingPanel;
		this.panel = panel;
	}

	protected final Product getContext() {
		return context;
	}

	public Component getComponent() {
		return panel;
	}

	public Component getInputComponent() {
		return pathField.getTextField();
	}

	public void setPath(String path) {
		pathField.setText(path);
	}

	public String getPath() {
		return pathField.getTextField().getText();
	}

	public void setEditable(boolean editable) {
		pathField.setEditable(editable);
	}

	protected final PathInputRow getPathField() {
		return pathField;
	}


	public void showExisting(String product, String edition, Component icon) {
		// The view is filled before it is made visible, so it appears with the new product,
		// edition and icon.
		existingPanel.showMessage(product, edition, icon);
		existingPanel.getComponent().setVisible(true);
	}

	public void hideExisting() {
		existingPanel.getComponent().setVisible(false);
	}
}
