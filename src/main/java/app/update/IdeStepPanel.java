/*
 * Panel for one product's IDE integration. It shows a title with the product's full name and
 * version, the product icon, and either an edition chooser or a fixed edition label. Choosing an
 * edition updates the InstallTarget at once, and an EditionTask holding the chooser is registered
 * with the target. The panel never fails validation, and apply records the installer's
 * installation directory as the target's install path.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IdeStepPanel implements WizardStep {
	private final InstallTarget context;
	private final Component panel;
	private final boolean optional;

	IdeStepPanel(final InstallTarget context, Icon icon, boolean optional) {
		this.context = context;
		this.optional = optional;

		final Product2 product = context.getProduct();
		JComponent container = new LogConfig(product);
		JLabel title = new JLabel(product.getFullNameWithVersion());
		JLabel iconLabel = new JLabel(icon);

		EditionCombo chooser;
		String[] editions = product.getEditions();
		// The chooser appears only when the product lists at least one edition; a null or empty
		// list falls back to the label branch.
		if (editions != null && editions.length > 0) {
			chooser = new EditionCombo(product.getEditions(), context.getEdition(), product.getEdition());
			// Every item event stores the chooser's current selection in the target.
			chooser.addItemListener(new SelectionListener(this, context ,chooser));
			context.addTask(new EditionTask(chooser));
		}
		else {
			chooser = null;
		}

		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

		JPanel p1 = new JPanel();
		p1.setOpaque(false);
		p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));

		JPanel p2 = new JPanel(new BorderLayout());
		p2.setOpaque(false);
		p2.add(iconLabel, BorderLayout.WEST);
		p1.add(p2);
		if (chooser != null) {
			p1.add(Box.createVerticalStrut(5));
			p1.add(chooser.getComponent());
		}
		else if (context.getEdition() != null) {
			final JLabel editionTitle;
			// One edition name is shown as it is; any other name gets " Edition" appended, so
			// "Pro" becomes "Pro Edition".
			if ("Simulacian".equals(context.getEdition())) {
				editionTitle = new JLabel(context.getEdition());
			}
			else {
				editionTitle = new JLabel(context.getEdition() + " Edition");
			}
			editionTitle.setFont(editionTitle.getFont().deriveFont(Font.BOLD, 16));
			editionTitle.setOpaque(false);
			editionTitle.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

			JPanel panel = new JPanel(new BorderLayout());
			panel.setOpaque(false);
			panel.add(editionTitle, BorderLayout.SOUTH);
			p1.add(Box.createVerticalStrut(5));
			p1.add(panel);
		}
		JPanel p3 = new JPanel(new BorderLayout());
		p3.setOpaque(false);
		p3.add(p1, BorderLayout.WEST);
		buttonPanel.add(p3);

		JPanel boxPanel = new JPanel(new BorderLayout());
		boxPanel.setOpaque(false);
		boxPanel.add(title, BorderLayout.NORTH);

		container.add(buttonPanel, BorderLayout.CENTER);
		container.add(boxPanel, BorderLayout.WEST);
		this.panel = container;
	}

	public Component getComponent() {
		return panel;
	}

	public boolean isOptional() {
		return optional;
	}

	public final boolean validate(String[] message, Component[] component) {
		return true;
	}

	public void onEnter() {
	}

	public void onLeave() {
	}

	/**
	 * The path comes from the installer's shared installation directory, not from anything entered
	 * on this panel.
	 */
	public void apply() {
		context.setInstallPath(InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath());
	}
}
