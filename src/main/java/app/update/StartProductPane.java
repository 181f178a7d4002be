/*
 * Lists installed products as radio buttons, plus a "Don't start" choice, and launches the one the
 * user picks. refreshLaunchers rebuilds the buttons from the InstallerEnvironment project. It
 * records a launcher path for each button in the launchers map, and adds a support message when
 * any listed product's install failed. launchSelected runs the selected path from the installation
 * directory and then drops the map, so a second call launches nothing.
 */
package app.update;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * Panel to start the installed products.
 * 
 */
public class StartProductPane {
	private final JComponent panel;

	private final JPanel startButtonsPanel;

	/**
	 * Keys are the product radio buttons and values are launcher paths relative to the
	 * installation directory. "Don't start" is never a key, and the field is null after
	 * launchSelected.
	 */
	private Map launchers;

	private final JPanel messagePanel;

	public StartProductPane() {
		JComponent panel = new JPanel();
		panel.setOpaque(false);

		panel.setLayout(new BorderLayout());

		// start buttons panel
		this.startButtonsPanel = new JPanel();
		startButtonsPanel.setLayout(new BoxLayout(startButtonsPanel,
				BoxLayout.Y_AXIS));
		startButtonsPanel.setOpaque(false);
		startButtonsPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 0,
				10));
		// Starts empty, so launchSelected before any refresh runs nothing.
		this.launchers = new HashMap();

		// messages panel (for failed case)
		this.messagePanel = new JPanel(new BorderLayout());
		messagePanel.setOpaque(false);
		messagePanel.setBorder(BorderFactory.createEmptyBorder(50, 0, 0, 0));
		panel.add(startButtonsPanel, BorderLayout.NORTH);
		panel.add(messagePanel, BorderLayout.SOUTH);
		this.panel = panel;
	}

	public JComponent getPanel() {
		return panel;
	}

	/**
	 * 初始化.
	 * 
	 * 先决条件: <code>InstallerEnvironment</code>.
	 */
	public void refreshLaunchers() {
		// Both panels are emptied first so each refresh rebuilds the list instead of appending to
		// it.
		startButtonsPanel.removeAll();
		messagePanel.removeAll();

		boolean failed = false;

		boolean noINSTALLER = false;
		// On macOS, a no_installer.txt file inside the installation's resources folder suppresses
		// the product list.
		if (Platform.isMac()) {
			File resourcesDir = new File(InstallerEnvironment.getInstance()
					.getInstallationDirectory(), "resources");
			if (resourcesDir.exists()) {
				File DONT = new File(resourcesDir, "no_installer.txt");
				if (DONT.exists())
					noINSTALLER = true;
			}
		}

		if (noINSTALLER == false) {
			SetupPage project = InstallerEnvironment.getInstance()
					.getProject();
			boolean selectedOne = false;
			Product2[] products = project.getSteps();
			// A null step array is treated as zero products.
			int numberOfProducts = products == null ? 0 : products.length;
			// This local stays null until the first qualifying product. That product triggers the
			// header label, the button group, the launcher extension and a fresh map.
			JPanel startButtonsPanel = null;
			ButtonGroup group = null;
			String LAUNCHER_EXT = null;
			for (int i = 0; i < numberOfProducts; i++) {
				Product2 product = products[i];
				InstallTarget installTarget = product.getInstallerHandler();
				if (!installTarget.isInstalled())
					continue;
				// Optional products are listed only when the project has exactly one product;
				// products with no launcher name are skipped.
				if (installTarget.isOptional() && numberOfProducts != 1)
					continue;

				String launcherName = product.getLauncherName();

				if (launcherName == null)
					continue;

				if (startButtonsPanel == null) {
					startButtonsPanel = this.startButtonsPanel;
					JLabel messageLabel = new JLabel("Start the installed product:");
					messageLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
					startButtonsPanel.add(messageLabel);
					group = new ButtonGroup();
					// Windows appends ".exe" and Linux appends nothing. Any other platform gets
					// the app-bundle stub path. Example: launcher "Tool" becomes "Tool.exe",
					// "Tool", or "Tool.app/Contents/MacOS/JavaApplicationStub" with the platform
					// separator.
					if (Platform.isWindows()) {
						LAUNCHER_EXT = ".exe";
					} else if (Platform.isLinux()) {
						LAUNCHER_EXT = "";
					} else {
						LAUNCHER_EXT = new StringBuffer(".app").append(
								File.separator).append("Contents").append(
								File.separator).append("MacOS").append(
								File.separator).append("JavaApplicationStub")
								.toString();
					}

					launchers = new HashMap(); // from Button to Launcher path
				}
				JRadioButton startButton = new JRadioButton(product.getFullName());
				startButton.setOpaque(false);
				startButtonsPanel.add(startButton);
				group.add(startButton);
				// A product whose install failed is shown disabled with a suffix and sets the
				// failure flag. The first product that did not fail becomes the selected button.
				if (product.getInstallerHandler().isFailed()) {
					startButton.setEnabled(false);
					startButton.setText(startButton.getText() + " (Installation Failed)");
					failed = true;
				} else if (!selectedOne) {
					startButton.setSelected(true);
					selectedOne = true;
				}
				// On Linux, spaces in the launcher name become underscores; "My Tool" maps to
				// "My_Tool".
				if (Platform.isLinux())
					launcherName = launcherName.replaceAll(" ", "_");
				launchers.put(startButton, launcherName + LAUNCHER_EXT);
			}
			// "Don't start" joins the same group and is selected only when no product could be.
			// Example: every listed product failed.
			if (startButtonsPanel != null) {
				JRadioButton dontStart = new JRadioButton("Don't start");
				dontStart.setOpaque(false);
				startButtonsPanel.add(dontStart);
				group.add(dontStart);
				if (!selectedOne) {
					dontStart.setSelected(true);
					selectedOne = true;
				}
				startButtonsPanel.revalidate();
			}
		}

		// Any failed product adds a message and a support link under the buttons.
		if (failed) {
			JPanel messagePanel = this.messagePanel;
			JTextArea message = UiHelper.createTextArea();
			message.setText("There are some problems during installation. \nPlease contact our technical support team for assistance.");
			
			// Add link
			LinkLabel mailToUs = new LinkLabel(
					"http://www.vendor.example/support/", "http://www.vendor.example/support/");
			
			messagePanel.add(message, BorderLayout.NORTH);
			messagePanel.add(mailToUs, BorderLayout.SOUTH);
		}
	}

	/**
	 * Checks every button in the map. The ButtonGroup allows at most one selection, so at most one
	 * launcher runs. If "Don't start" is chosen, nothing matches.
	 */
	public void launchSelected() {
		Log.info(">>>>>>> Start Product Pane 1");
		if (launchers != null) {
			Collection buttons = launchers.keySet();
			Log.info(">>>>>>> Start Product Pane 2");
			if (buttons != null) {
				Object[] buttonArray = buttons.toArray();
				for (int j = 0; j < buttonArray.length; j++) {
					AbstractButton button = (AbstractButton) buttonArray[j];
					if (button.isSelected()) {
						String launcher = (String) launchers.get(button);
						Log.info(">>>>>>> Start Product Pane 3: " + launcher);
						try {
							// The command is the installation directory joined with the launcher
							// path. The same directory is the working directory.
							Platform.exec(new String[] { InstallerEnvironment
									.getInstance().getInstallationDirectory()
									+ File.separator + launcher }, null,
									InstallerEnvironment.getInstance()
											.getInstallationDirectory());
							// On platforms other than Windows the calling thread pauses three
							// seconds after exec, ignoring any interruption.
							if (!Platform.isWindows()) {
								  try {
									    Thread.sleep(3000);
									} catch( Exception e ) {}
								}
						} catch (IOException e) {
							// An exec failure is only logged, together with the working directory,
							// the launcher and whether that file exists.
							Log.info(">>> execute failed, working dir: "
									+ InstallerEnvironment.getInstance()
											.getInstallationDirectory()
									+ ", "
									+ "launcher: "
									+ launcher
									+ ", "
									+ new File(
											InstallerEnvironment.getInstance()
													.getInstallationDirectory(),
											launcher).exists());
							Log.info(e);
						}
					}
				}
			}
			// The map is dropped after one launch attempt, so later calls do nothing.
			launchers = null;
		}
	}
}
