/*
 * A wizard page with one checkbox, ticked at first, that decides whether the Teamwork server
 * should start. canProceed runs the project's configuration before it may turn auto start on. Two
 * static helpers find the platform-specific server and admin launchers under "bin".
 */
package app.update;

import java.awt.Component;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

public class TeamworkServerOption extends WizardPage {

	private final AbstractButton teamworkCheckBox;

	private final Component checkBoxComponent;

	public TeamworkServerOption() {
		JCheckBox jCheckBox = new LabeledCheckBox("Start Teamwork Server now");
		jCheckBox.setOpaque(false);
		jCheckBox.setSelected(true);
		teamworkCheckBox = jCheckBox;
		checkBoxComponent = jCheckBox;
	}

	@Override
	public Component getComponent() {
		return (checkBoxComponent);
	}

	public String getTitle() {
		return ("Start Teamwork Server");
	}

	public String getDescription() {
		return ("Start Teamwork Server after configured the setting.");
	}

	public boolean isSelectedByDefault() {
		return false;
	}

	@Override
	public void start() {
		super.start();
	}

	@Override
	public boolean canProceed() {
		// The installer project must be a TeamworkServerConfig, or this cast throws.
		TeamworkServerConfig config = (TeamworkServerConfig) InstallerEnvironment.getInstance().getProject();
		config.execute();
		// Auto start is only ever switched on here, never off, so an unticked box keeps whatever
		// execute() left in place.
		if (teamworkCheckBox.isSelected())
			config.setAutoStart(true);
		return super.canProceed();
	}

	/**
	 * Builds the platform's relative launcher path, for example bin/StartTeamworkServer.exe on
	 * Windows. It returns that relative path if it exists in the working directory or under the
	 * installation directory, otherwise null.
	 */
	public static String serverExecutablePath() {
		String path;
		if (Platform.isWindows()) {
			path = "bin" + File.separator + "StartTeamworkServer.exe";
		} else if (Platform.isUnix()) {
			path = "bin" + File.separator + "StartTeamworkServer";
		} else {
			path = "bin" + File.separator + "StartTeamworkServer" + ".app" + File.separator + "Contents" + File.separator
					+ "MacOS" + File.separator + "JavaApplicationStub";
		}
		if (!new File(path).exists()) {
			if (!new File(InstallerEnvironment.getInstance().getInstallationDirectory(), path).exists())
				return null;
		}
		return path;
	}

	/**
	 * Same lookup as serverExecutablePath, for the admin launcher.
	 */
	public static String adminExecutablePath() {
		String path;
		if (Platform.isWindows()) {
			path = "bin" + File.separator + "TeamworkServerAdmin.exe";
		} else if (Platform.isUnix()) {
			path = "bin" + File.separator + "TeamworkServerAdmin";
		} else {
			path = "bin" + File.separator + "TeamworkServerAdmin" + ".app" + File.separator + "Contents"
					+ File.separator + "MacOS" + File.separator + "JavaApplicationStub";
		}
		if (!new File(path).exists()) {
			if (!new File(InstallerEnvironment.getInstance().getInstallationDirectory(), path).exists())
				return null;
		}
		return path;
	}

}
