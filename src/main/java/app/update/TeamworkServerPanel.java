package app.update;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class TeamworkServerPanel {
	private final JComponent panel;

	public TeamworkServerPanel() {
		JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(20, 10, 0, 10));

		this.panel = panel;
	}

	public JComponent getPanel() {
		return panel;
	}

	/**
	 * Each call appends another button row and URL panel to the same panel.
	 */
	public void buildContent() {
		JComponent panel = this.panel;
		
		TeamworkServerConfig project = (TeamworkServerConfig) InstallerEnvironment
				.getInstance().getProject();
		// Any other mode leaves the panel empty.
		if (project.getMode() == 1
				|| project.getMode() == 3) {
			JButton startButton = new JButton("Start Server");
			JButton startURLButton = new JButton("Start Admin with browser");

			JPanel urlPanel = new JPanel(new BorderLayout());
			urlPanel.setOpaque(false);
			JTextArea label = UiHelper.createTextArea();
			label
					.setText("Default administrator username: Admin\nDefault administrator password: Admin\nYou may copy the following URL to open Teamwork Server Administration in your browser:");

			JTextField text = new JTextField();
			JButton copyButton = new JButton("Copy");
			urlPanel.add(label, BorderLayout.NORTH);
			urlPanel.add(text, BorderLayout.CENTER);
			urlPanel.add(copyButton, BorderLayout.EAST);

			String host = project.getServerHost();
			if (host == null || host.length() == 0)
				host = "127.0.0.1";

			String port = project.getServerPort();
			if (port == null || port.length() == 0)
				port = project.getPort();

			text.setText("http://" + host + ":" + port + "/vpteamwork");
			// Read-only, so the field is filled only in code, and SelectAllOnFocusListener makes
			// the whole URL easy to copy.
			text.setEditable(false);
			text.addFocusListener(new SelectAllOnFocusListener(this, text));
			copyButton.addActionListener(new CopyUrlActionListener(this, text));

			JPanel buttonPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			buttonPanel.setOpaque(false);
			buttonPanel.add(startButton);
			buttonPanel.add(startURLButton);
			
			startButton.addActionListener(new StartServerActionListener(this));
			startURLButton.addActionListener(new OpenBrowserActionListener(this));

			panel.add(buttonPanel);
			panel.add(urlPanel);
		}
	}

	/**
	 * Always reports valid; this panel holds no input to check.
	 */
	public boolean isValid() {
		return true;
	}
	
	/**
	 * Runs on the calling thread, including the exec, the one-second sleeps and the dialogs.
	 */
	final void startServer() {
		TeamworkServerConfig project = (TeamworkServerConfig) InstallerEnvironment
				.getInstance().getProject();

		String host = project.getServerHost();
		if (host == null || host.length() == 0)
			host = "127.0.0.1";

		String port = project.getServerPort();
		if (port == null || port.length() == 0)
			port = project.getPort();

		// An already running server gets an information dialog, and nothing is executed.
		if (ConnectionTester.isServerRunning(host, port, SwingUtilities.getRoot(getPanel()))) {
			JOptionPane.showMessageDialog(SwingUtilities.getRoot(getPanel()), "Teamwork Server has already been started.",
					project.getName(), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// The executable path is resolved against the installation directory to an absolute path,
		// which also becomes the working directory.
		String commandLine = TeamworkServerOption.serverExecutablePath();
		try {
			Platform.exec(new String[] { new File(InstallerEnvironment.getInstance()
					.getInstallationDirectory(), commandLine).getAbsolutePath() }, null, InstallerEnvironment
					.getInstance().getInstallationDirectory());
			
			// check
			boolean result = false;
			// Checks up to 11 times in all, one check plus 10 retries, pausing one second before each retry.
			result = ConnectionTester.isServerRunning(host, port, SwingUtilities.getRoot(getPanel()));
			// Worst case is about ten seconds of sleeping before the warning dialog.
			int retryCount = 0;
			while (!result && retryCount < 10) {
				Thread.sleep(1000);
				result = ConnectionTester.isServerRunning(host, port, SwingUtilities.getRoot(getPanel()));
			    ++retryCount;
			}
			
			if (result) {
				JOptionPane.showMessageDialog(SwingUtilities.getRoot(getPanel()), "Teamwork Server is started.",
						project.getName(), JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(SwingUtilities.getRoot(getPanel()), "Failed to start Teamwork Server.",
						project.getName(), JOptionPane.WARNING_MESSAGE);
			}
			
		} catch (Exception e) {
			Log.info(e);
		}
	}
	
	/**
	 * Opens the same URL the field shows. Failure is logged and reported in a warning dialog with
	 * the exception text.
	 */
	final void openBrowser() {
    TeamworkServerConfig project = (TeamworkServerConfig) InstallerEnvironment
        .getInstance().getProject();
    String host = project.getServerHost();
    if (host == null || host.length() == 0)
      host = "127.0.0.1";

    String port = project.getServerPort();
    if (port == null || port.length() == 0)
      port = project.getPort();

    try {
      BrowserUtil.open("http://" + host + ":" + port + "/vpteamwork");
    } catch( Exception e ) {
      Log.info(e);
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(this.panel),
          "Failed to start browser: " + e.toString(),
          project.getName(), JOptionPane.WARNING_MESSAGE);
    }
  }
}
