/*
 * Wizard page that lays out one panel for each visible product step, plus a shared directory panel
 * and an existing-product panel. It validates and applies all of them when the user moves on.
 * start builds the layout, clear tears it down, and canProceed checks root access, the
 * installation directory and each step before calling apply on all of them. lastDirectory and
 * lastDirectoryValid cache the directory check, so the warning appears only when the directory
 * changes or a check is forced. When no shown step is optional, start applies everything at once
 * and asks the wizard to advance; the next start then sends the wizard back instead of building
 * the page.
 */
package app.update;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class IdeConfigStep extends WizardPage {
	private final JComponent panel;
	private WizardStep[] steps;
	private PreConfigPanel installDirPanel;
	private ProductSelectorPanel existingPanel;
	/**
	 * Set when start applied every step without showing any of them; the following start consumes
	 * it and asks the wizard to go back.
	 */
	private boolean pendingRebuild = false;
	private File lastDirectory;
	private boolean lastDirectoryValid;

	public IdeConfigStep() {
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		this.panel = panel;
	}

	public Component getComponent() {
		return panel;
	}

	public String getTitle() {
		return "IDE Configuration";
	}

	public String getDescription() {
		return "Specify the installation directory of IDE(s).";
	}

	public boolean isEnabled() {
		return true;
	}

	/**
	 * Uses the wizard's dialog as the parent for any permission prompt, and falls back to the
	 * panel's root window when there is no dialog.
	 */
	private boolean validateRootAccess() {
		Component parent;
		if (this.getWizard().getDialog() != null) {
			parent = this.getWizard().getDialog();
		}
		else {
			parent = SwingUtilities.getRoot(this.getComponent());
		}
		return InstallerEnvironment.getInstance().hasPermission(parent);
	}

	/**
	 * Re-runs the check only when forced or when the installation directory differs from the last
	 * one checked; otherwise it returns the cached verdict without showing the warning again.
	 * Example: start passes false, so revisiting the page with the same directory stays silent,
	 * while canProceed passes true and warns on every attempt.
	 */
	private boolean checkDirectory(boolean forceUpdate) {
		File f = InstallerEnvironment.getInstance().getInstallationDirectory();
		if (forceUpdate || lastDirectory == null || !f.equals(lastDirectory)) {
			// A directory for which InstallationRegistry.isAddableSuite returns true is rejected
			// here with a warning dialog.
			if (InstallationRegistry.isAddableSuite(InstallerEnvironment.getInstance().getInstallationDirectory())) {
				String msg = "The selected directory is invalid. It could be caused by one of the reasons below:\n" +
					"- The installation was installed by another user\n" + 
					"- The version of the installed Acme Studio is older than 2.0\n" +
					"- The installation was terminated abnormally\n" +
					"Please uninstall it first, or select another directory to proceed with.";		
				DialogUtils.showMessage(SwingUtilities.getRoot(this.getComponent()), msg, "Invalid Directory", JOptionPane.WARNING_MESSAGE);
				lastDirectoryValid = false;
			}
			else {
				lastDirectoryValid = true;
			}
			lastDirectory = f;
		}

		return lastDirectoryValid;
	}

	public void start() {
		// The steps get the installed state before the paths are checked.
		InstallationRegistry.applyAllToProducts(InstallerEnvironment.getInstance().getProject().getSteps());
		validateRootAccess();
		checkDirectory(false);

		if (pendingRebuild) {
			pendingRebuild = false;
			// The goBack request is run by RebuildTask on a fresh thread rather than inside this
			// start call.
			Thread rebuildLater = new Thread(new RebuildTask(this));
			rebuildLater.start();
		}
		else {
			Collection localSteps = new ArrayList();
			JComponent panel = this.panel;
			// One constraints object is reused for every row. setConstraints stores a copy, so
			// later changes such as weighty only affect rows added afterwards.
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1;
			c.insets.bottom = 10;
			GridBagLayout layout = new GridBagLayout();
			panel.setLayout(layout);

			String subtitle = InstallerEnvironment.getInstance().getProject().getSubtitle();
			if (subtitle != null) {
				JComponent comp = UiHelper.createTitle(subtitle);
				panel.add(comp);
				layout.setConstraints(comp, c);
			}

			// steps
			SetupPage page = InstallerEnvironment.getInstance().getProject();
			boolean showDirPanel = false;
			Product2[] products = page.getVisibleSteps();
			int actualSteps = products == null ? 0 : products.length;
			// Products without a step panel are skipped. Each shown step is entered and collected
			// so that canProceed can later validate and apply it.
			for (int j = 0; j < actualSteps; j++) {
				WizardStep step = page.getStepPanel(products[j]);
				if (step != null) {
					panel.add(step.getComponent());
					layout.setConstraints(step.getComponent(), c);
					step.onEnter();
					localSteps.add(step);
					// A single optional step is enough to show the directory and existing-product
					// panels and to wait for input.
					if (!showDirPanel && step.isOptional()) {
						showDirPanel = true;
					}
				}
			}

			if (showDirPanel) {
				boolean showInstallDir = true;
				// If this check throws, the exception is logged and the directory panel is still
				// shown.
				try {
					showInstallDir = !InstallationRegistry.isAddableSuite(InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalFile())
						&& !(page instanceof IdeIntegrationInstaller);
				}
				catch (Exception ex) {
					Log.warn(ex);
				}
				if (showInstallDir) {
					PreConfigPanel dirPanel = this.installDirPanel;
					// Both shared panels are created on first use and then reused across rebuilds,
					// so they keep their state between visits.
					if (dirPanel == null) {
						dirPanel = new PreConfigPanel();
						this.installDirPanel = dirPanel;
					}
					panel.add(dirPanel.getComponent());
					layout.setConstraints(dirPanel.getComponent(), c);
					dirPanel.onEnter();
					localSteps.add(dirPanel);
					// The panel is still added and collected, but it is visible only when it
					// reports itself optional.
					dirPanel.getComponent().setVisible(dirPanel.isOptional());
				}
				ProductSelectorPanel existing = this.existingPanel;
				if (existing == null) {
					existing = new ProductSelectorPanel();
					this.existingPanel = existing;
				}
				panel.add(existing.getComponent());
				layout.setConstraints(existing.getComponent(), c);
				existing.onEnter();
				localSteps.add(existing);
				existing.getComponent().setVisible(existing.isOptional());

				Component glue = Box.createGlue();
				// The glue row takes all spare vertical space and pushes the step rows to the top.
				c.weighty = 1;
				panel.add(glue);
				layout.setConstraints(glue, c);

				if (localSteps.size() > 0) {
					steps = new WizardStep[localSteps.size()];
					localSteps.toArray(steps);
				}
				else {
					steps = null;
				}
			}
			else {
				// Nothing here needs input: every step is applied at once, the page is
				// invalidated, and the next start triggers a rebuild.
				pendingRebuild = true;
				WizardStep[] notApplicableSteps = new WizardStep[localSteps.size()];
				localSteps.toArray(notApplicableSteps);
				// Each collected step is applied immediately because the page is left without user
				// input. InvalidateTask then asks the wizard to move to the next page.
				for (int i = 0, c1 = notApplicableSteps == null ? 0 : notApplicableSteps.length; i < c1; i++) {
					notApplicableSteps[i].apply();
				}
				SwingUtilities.invokeLater(new InvalidateTask(this));
			}
		}
	}

	/**
	 * Every step built by start gets onLeave before its components are removed.
	 */
	public void clear() {
		for (int i = 0, c = steps == null ? 0 : steps.length; i < c; i++) {
			steps[i].onLeave();
		}
		panel.removeAll();
	}

	public boolean canProceed() {
		// Root access and the forced directory check come first; failing either one returns false
		// before any step is validated.
		if (!validateRootAccess()) {
			return false;
		}
		if (!checkDirectory(true)) {
			return false;
		}

		boolean result = true;
		StringBuffer msg = null;
		WizardStep[] steps = this.steps;
		String[] verifyMsg = new String[2];
		Component[] c;
		Component reportComp = null;
		// verifyMsg is shared: a failing step writes its text into index 1, which is appended and
		// then cleared before the next step runs. The first step that reports a component, valid
		// or not, decides where focus goes. Example: failures with messages "A" and "B" build " -
		// A\n - B\n".
		for (int i = 0, sc = steps == null ? 0 : steps.length; i < sc; i++) {
			c = new Component[1];
			if (!steps[i].validate(verifyMsg, c)) {
				result = false;
				if (verifyMsg[1] != null) {
					if (msg == null) {
						msg = new StringBuffer(128);
					}
					msg.append(" - ");
					msg.append(verifyMsg[1]);
					msg.append("\n");
				}
				verifyMsg[0] = null;
				verifyMsg[1] = null;
			}
			if (reportComp == null) {
				reportComp = c[0];
			}
		}
		if (reportComp != null) {
			final Component comp = reportComp;
			comp.requestFocus();

			Rectangle bounds = comp.getBounds();
			Component c1 = comp;
			Component parent = comp.getParent();
			// Walks up the parents and adds each container's offset to bounds until a JScrollPane
			// parent is reached, then scrolls that rectangle into view. The walk also stops at a
			// non-JComponent or at the top of the hierarchy.
			do {
				if (c1 instanceof JComponent && parent != null) {
					if (parent instanceof JScrollPane) {
						((JComponent) c1).scrollRectToVisible(bounds);
						parent = null;
					}
					else {
						bounds.x += parent.getX();
						bounds.y += parent.getY();
						c1 = parent;
						parent = c1.getParent();
					}
				}
				else {
					parent = null;
				}
			} while (parent != null);
			try {
				// Selecting all the text lets the user retype the rejected value at once.
				if (comp instanceof JTextComponent) {
					JTextComponent jtc = (JTextComponent) comp;
					String text = jtc.getText();
					if (text != null) {
						jtc.select(0, text.length());
					}
				}
			}
			catch (Exception ex) {
				Log.warn(ex);
			}
		}

		if (result) {
			// Steps are applied in layout order only when every one of them validated, and this
			// happens before the inherited canProceed runs.
			for (int i = 0, sc = steps == null ? 0 : steps.length; i < sc; i++) {
				steps[i].apply();
			}
			return super.canProceed();
		}
		else {
			// A failure with no message text returns false without showing a dialog.
			if (msg != null) {
				msg.insert(0, "Configuration Failed:\n\n");
				DialogUtils.showMessage(SwingUtilities.getRoot(this.getComponent()), msg.toString(), InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
	}
}
