/*
 * Wizard page that stops a running server before configuration continues. start first looks for
 * the platform's shutdown program. If none is found, it disables Next and rewrites the header to
 * say nothing is installed. Otherwise it reads a port from the server info file and probes
 * localhost on that port. When nothing answers, it queues ShutdownStepRunner to advance past the
 * page automatically. When the user presses Next, canProceed launches the shutdown program from
 * the installation directory and then defers to the base class.
 */
package app.update;

import java.awt.Component;
import java.io.File;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ShutdownStep
        extends WizardPage {
    private final Component messageComponent;
    private final JTextArea messageArea;
    private String title;
    private String description;
    private boolean nextEnabled;

    /**
     * Next starts enabled. start may later replace the text, title, description and Next state
     * when no shutdown program exists.
     */
    public ShutdownStep() {
        messageArea = UiHelper.createTextArea();

        messageArea.setText("It is detected that Teamwork Server is running. To shutdown the Teamwork Server and continue configuring the setting, please click \"Next\". Or click \"Cancel\" if you do not want to shutdown the Teamwork Server now.");
        messageComponent =
                messageArea;
        title = "Shutdown Teamwork Server";
        description = "Shutdown Teamwork Server before configuring the setting.";
        nextEnabled = true;
    }

    @Override
    public Component getComponent() {
        return this.messageComponent;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isBackable() {
        return false;
    }

    @Override
    public void start() {
        super.start();
        TeamworkServerConfig config =
                (TeamworkServerConfig) InstallerEnvironment.getInstance().getProject();
        config.setMode(2);
        String cmd = findShutdownScript();
        if (cmd == null) {
            messageArea.setText("No Teamwork Server is installed on current directory, program will exit.");
            this.nextEnabled = false;
            this.title = "No Teamwork Server";
            this.description = "No Teamwork Server is installed on current directory.";
            // The canonical installation path is appended in parentheses. If it cannot be
            // resolved, the description is kept without it.
            try {
                this.description += (" (\"" +
                        InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath() +
                        "\")");
            } catch (Exception noError) {
            }
            // Both refreshes are needed because the title, description and Next state changed
            // after the page was shown.
            getWizard().updateButtons();
            getWizard().updateHeader();
        } else {
            boolean running = false;
            // This info file is resolved against the working directory. A missing file or an
            // unreadable port leaves running false, and the page then advances by itself.
            File infoFile = new File("bin", ".vpTeamworkServerInfo");
            if (infoFile.exists()) {
                String portText = ConnectionTester.readPort(new File("bin", ".vpTeamworkServerInfo"));
                if (portText != null) {
                    running = ConnectionTester.isServerRunning("127.0.0.1", portText, SwingUtilities.getRoot(this.getComponent()));
                }
            }
            // If no server answers, the page moves on by itself; invokeLater lets start finish
            // first.
            if (!running) {
                SwingUtilities.invokeLater(new ShutdownStepRunner(this));
            }
        }
    }

    @Override
    public boolean canProceed() {
        // The returned path is relative and is resolved against the installation directory. Launch
        // failures are only logged, and the page still proceeds through super.canProceed.
        String cmd = ShutdownStep.findShutdownScript();

        try {
            Platform.exec(new String[]{new File(InstallerEnvironment
                    .getInstance().getInstallationDirectory(), cmd)
                    .getAbsolutePath()}, null, InstallerEnvironment
                    .getInstance().getInstallationDirectory());
        } catch (Exception err) {
            Log.error(err);
        }
        return super.canProceed();
    }

    /**
     * Builds a platform-specific relative path: an .exe on Windows, a plain binary on Linux, and a
     * launcher stub inside an .app bundle on any other platform. It returns that path if it exists
     * relative to the working directory or to the installation directory, and null otherwise.
     */
    public static String findShutdownScript() {
        String cmd = null;
        if (Platform.isWindows()) {
            cmd = "bin" + File.separator + "ShutdownTeamworkServer.exe";
        } else if (Platform.isLinux()) {
            cmd = "bin" + File.separator + "ShutdownTeamworkServer";
        } else {
            cmd = "bin" + File.separator + "ShutdownTeamworkServer" + ".app" +
                    File.separator + "Contents" + File.separator + "MacOS" +
                    File.separator + "JavaApplicationStub";
        }
        if ((!new File(cmd).exists()) &&
                (!new File(InstallerEnvironment.getInstance().getInstallationDirectory(), cmd).exists())) {
            cmd = null;
        }
        return cmd;
    }

    @Override
    public boolean isNextEnabled() {
        return this.nextEnabled;
    }
}
