/*
 * Path step that fills its panel's version list before entering. It asks the user to confirm, with
 * a warning that installing restores the IDE layout to default, before validation succeeds.
 */
package app.update;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class VisualStudioStep extends PathSelectionPage {
	VisualStudioStep(InstallTarget context) {
		super(context);
	}

	/**
	 * Versions are populated from the detected install path before the inherited onEnter runs.
	 */
	public void onEnter() {
		final VisualStudioInstallPanel panel = (VisualStudioInstallPanel) getPathField();
		ProductInfo5 pair = (ProductInfo5) getTarget().getProduct();
		EnvironmentSetup p = (EnvironmentSetup) pair.getIde();
		panel.populateVersions(p, pair.getIde().findInstallPath());
		super.onEnter();
	}

	/**
	 * Empty, so leaving this step does nothing.
	 */
	public void onLeave() {
	}

	protected PathSelector createPathField(ProductInfo5 pair) {
		return new VisualStudioInstallPanel(pair.getEditionName(), pair.getIde().findInstallPath(), (EnvironmentSetup) pair.getIde());
	}

	public boolean validate(String[] message, Component[] component) {
		boolean result = super.validate(message, component);

		if (result) {
			// Only an explicit Yes passes; No or closing the dialog fails validation.
			if (DialogUtils.showConfirmDialog(SwingUtilities.getRoot(this.getComponent()), "Installing " + getTarget().getProduct().getFullName() + " will restore the layout of your Visual Studio to default. Are you sure to proceed?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
				result = false;
			}
		}

		return result;
	}
}
