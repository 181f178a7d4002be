/*
 * Configuration page for the server's repository location, optional backup or import, license key,
 * and start and stop ports. createHeaderComponent builds three path rows and wires listeners.
 * RepoDirListener picks which option panel shows and sets the package-visible backupEnabled and
 * importEnabled flags. validateSettings and onBeforeSave read those flags together with each row's
 * enabled state. isPortLocked fills in default repository and backup paths on its first call and
 * needs createHeaderComponent to have run first. validatePort refuses a port where a server
 * already answers or that another program holds.
 */
package app.update;

import com.vp.platform.installer.teamwork.PortPropertiesHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class TeamworkServerStep
        extends PortConfigScreen {
    private PathInputRow repoField;
    private PathInputRow backupField;
    private PathInputRow importField;
    /**
     * RepoDirListener sets these: backup on when the repository directory exists and is not empty,
     * import on otherwise. Both stay false until that listener first runs.
     */
    boolean backupEnabled = false;
    boolean importEnabled = false;

    public TeamworkServerStep() {

        super("Teamwork Server", true);

    }

    @Override
    protected ConfigRow createRow(Product2 project) {
        // The row is given the .zvpl extension, the same suffix LicenseKeyStep scans the web-app
        // directory for to skip the path check.
        return new LicenseKeyStep(project.getInstallerHandler(), ".zvpl");
    }

    @Override
    protected JComponent createHeaderComponent() {
        // The rows are built as locals and handed to listeners, then copied into the fields only
        // at the end of this method. Until then the fields stay null.
        final PathInputRow repoField = new PathInputRow("Directory: ");
        repoField.setBrowseAction(new FileChooserAction(repoField, JFileChooser.DIRECTORIES_ONLY));

        final PathInputRow backupField = new PathInputRow("Backup File: ");
        // The backup chooser lists directories and .zip files only.
        backupField.setBrowseAction(new FileChooserAction(backupField, new ZipFileFilter(this)));

        final PathInputRow importField = new PathInputRow("Import Directory: ");
        importField.setBrowseAction(new FileChooserAction(importField, JFileChooser.DIRECTORIES_ONLY));

        // Serves as the message view where ImportDirValidator shows import-path errors, placed to
        // the right of the import checkbox.
        final KeyEntry importButtons = new ColoredMessageView();

        JTextArea lblLocation = UiHelper.createTextArea();
        lblLocation.setText("Please select a directory as the Teamwork Server Repository which stores the configuration and data files of the Teamwork Server.");

        final JTextArea repoMessage = UiHelper.createTextArea();

        final JPanel backupPanel = new JPanel(new BorderLayout());
        backupPanel.setOpaque(false);
        final JCheckBox backupChk = new LabeledCheckBox("Backup Repository");
        backupChk.setOpaque(false);
        // Each checkbox and its row are set to matching states before the listener is added,
        // because the item listener reacts only to later changes. Backup starts checked and
        // enabled.
        backupChk.setSelected(true);
        backupField.setEnabled(true);
        backupChk.addItemListener(
                new BackupCheckListener(this, backupField));
        backupPanel.add(backupChk, BorderLayout.NORTH);
        backupPanel.add(backupField.getPanel(), BorderLayout.CENTER);

        final JPanel importPanel = new JPanel(new BorderLayout());
        importPanel.setOpaque(false);
        JComponent panImport = new JPanel(new BorderLayout());
        panImport.setOpaque(false);
        final JCheckBox importChk = new LabeledCheckBox("Import Existing Repository");
        importChk.setOpaque(false);
        // Import starts unchecked with its row disabled, so no import path is used unless the user
        // opts in.
        importChk.setSelected(false);
        importField.setEnabled(false);
        importChk.addItemListener(
                new ImportCheckListener(this, importField));
        panImport.add(importChk, BorderLayout.WEST);
        panImport.add(importButtons.getComponent(), BorderLayout.EAST);
        importPanel.add(panImport, BorderLayout.NORTH);
        importPanel.add(importField.getPanel(), BorderLayout.CENTER);

        // Every edit of the import path re-runs the repository check and updates importButtons.
        importField.addDocumentListener(
                new ImportDirValidator(this, importField, importButtons));

        // Every edit of the repository path decides which option panel shows and updates the
        // step's two flags.
        repoField.addDocumentListener(
                new RepoDirListener(this, repoField, repoMessage, backupPanel, importPanel));

        final JComponent lbHeaderOuter = UiHelper.createTitle("Teamwork Server Repository");

        JPanel header = new JPanel();
        header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
        header.setOpaque(false);
        header.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        header.add(lblLocation);
        header.add(repoField.getPanel());
        header.add(repoMessage);
        header.add(backupPanel);
        header.add(importPanel);

        repoMessage.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        repoField.getPanel().setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
        backupField.getPanel().setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        importField.getPanel().setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

        // All optional parts start hidden and appear only when RepoDirListener handles a change to
        // the repository path.
        repoMessage.setVisible(false);
        backupPanel.setVisible(false);
        importPanel.setVisible(false);

        JComponent comp = new JPanel(new BorderLayout());
        comp.setOpaque(false);
        comp.add(lbHeaderOuter, BorderLayout.NORTH);
        comp.add(header, BorderLayout.CENTER);

        // isPortLocked, validateSettings and onBeforeSave dereference these fields, so each needs
        // this method to have run first.
        this.repoField = repoField;
        this.backupField = backupField;
        this.importField = importField;

        return comp;
    }

    @Override
    protected void onBeforeSave() {
        super.onBeforeSave();
        TeamworkServerConfig values = (TeamworkServerConfig) InstallerEnvironment.getInstance().getProject();
        // Both optional paths are cleared first, so an option that is now off leaves nothing from
        // an earlier save. Each path is set only when its flag is on and its row's text field is
        // enabled.
        values.setBackupPath(null);
        values.setSourcePath(null);
        values.setRepositoryPath(this.repoField.getText());
        if (this.backupEnabled && this.backupField.getTextField().isEnabled()) {
            values.setBackupPath(this.backupField.getText());
        }
        if (this.importEnabled && this.importField.getTextField().isEnabled()) {
            values.setSourcePath(this.importField.getText());
        }
    }

    /**
     * @param outErr String[1]
     */
    @Override
    protected boolean validateSettings(String outErr[]) {
        // --- Validate repository directory
        String repo = this.repoField.getText();
        // Checks run in this order and stop at the first failure. First an empty repository path.
        // Then old-format projects already in the repository, which need confirmation. Then an
        // empty backup path. Last, an import directory that is not a valid repository or holds old
        // projects the user does not confirm.
        if (repo == null || repo.length() == 0) {
            outErr[0] = "Repository Directory cannot be empty.";
            return false;
        } else {
            File repoDir = new File(repo);
            if (repoDir.exists()) {
                // Old-format projects in the chosen repository itself need confirmation too.
                // Answering No returns false without setting outErr[0].
                String[] oldProjects = this.findOldProjects(repoDir);
                int count = oldProjects == null ? 0 : oldProjects.length;
                if (count > 0) {
                    final JTextArea lsWarning = UiHelper.createTextArea();
                    lsWarning.setFocusable(true);
                    lsWarning.setOpaque(true);
                    // The capacity is only a starting guess of ten characters per name; the buffer
                    // grows as needed.
                    StringBuffer text = new StringBuffer(count * 10);
                    for (int i = 0; i < count; i++) {
                        text.append(oldProjects[i]).append("\n");
                    }
                    lsWarning.setText(text.toString());
                    JLabel warning = new JLabel();
                    warning.setText("<html><head></head><body>For working with Teamwork Server. The following project(s) in the importing repository will be converted to new structure.<br>After the project convertion, it is impossible to commit the old project(s) again.<br>Please ensure if any clients checked out and modified the project(s) and confirm the clients have committed the projects (if necessary).<br><br>Are you sure all projects are committed?<br><br>Project(s) in old structure:</body></html>");
                    JPanel panel = new JPanel(new java.awt.BorderLayout());
                    panel.setOpaque(false);
                    panel.add(warning, java.awt.BorderLayout.NORTH);
                    panel.add(new JScrollPane(lsWarning), java.awt.BorderLayout.CENTER);
                    // The fixed 400 by 250 size makes a long project list scroll instead of
                    // stretching the dialog.
                    panel.setPreferredSize(new Dimension(400, 250));
                    int result = JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this.getComponent()),
                            panel,
                            "Confirm all projects committed",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    if (result != JOptionPane.YES_OPTION) {
                        return false;
                    }
                }
            }
        }

        // Only emptiness is checked. The backup file does not have to exist, and an existing file
        // is not rejected here.
        if (this.backupEnabled && this.backupField.getTextField().isEnabled()) {
            // --- Validate backup file path
            String backup = this.backupField.getText();
            if (backup == null || backup.length() == 0) {
                outErr[0] = "Backup Repository File cannot be empty.";
                return false;
            }
        }

        if (this.importEnabled && this.importField.getTextField().isEnabled()) {
            // --- Validate import dir
            String importPath = this.importField.getText();
            boolean valid = false;
            if (importPath != null && importPath.length() != 0) {
                File importDir = new File(importPath);
                // A valid import source must exist, be a directory, and contain the server XML
                // file under config. Anything else, including an empty path, fails with this one
                // message.
                if (importDir.exists() && importDir.isDirectory()) {
                    valid = this.isValidRepository(importDir);
                }
            }
            if (!valid) {
                outErr[0] = "The directory for importing should be a valid repository directory.";
                return false;
            }

            // The same confirmation as for the repository, now for the import source. Here the
            // dialog's parent is this page's component rather than its root window.
            String[] oldProjects =
                    this.findOldProjects(new File(importPath));
            int count = oldProjects == null ? 0 : oldProjects.length;
            if (count > 0) {
                final JTextArea lsWarning = UiHelper.createTextArea();
                lsWarning.setFocusable(true);
                lsWarning.setOpaque(true);
                StringBuffer text = new StringBuffer(count * 10);
                for (int i = 0; i < count; i++) {
                    text.append(oldProjects[i]).append("\n");
                }
                lsWarning.setText(text.toString());
                JLabel warning = new JLabel();
                warning.setText("<html><head></head><body>For working with Teamwork Server. The following project(s) in the importing repository will be converted to new structure.<br>After the project convertion, it is impossible to commit the old project(s) again.<br>Please ensure if any clients checked out and modified the project(s) and confirm the clients have committed the projects (if necessary).<br><br>Are you sure all projects are committed?<br><br>Project(s) in old structure:</body></html>");
                JPanel panel = new JPanel(new java.awt.BorderLayout());
                panel.setOpaque(false);
                panel.add(warning, java.awt.BorderLayout.NORTH);
                panel.add(new JScrollPane(lsWarning), java.awt.BorderLayout.CENTER);
                panel.setPreferredSize(new Dimension(400, 250));
                int result = JOptionPane.showConfirmDialog(this.getComponent(),
                        panel,
                        "Confirm all projects committed",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                if (result != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Guards the one-time default setup done in isPortLocked.
     */
    private boolean initialized = false;

    @Override
    protected boolean isPortLocked() {
        // Works as a first-call hook: it fills in the repository and backup defaults once, and it
        // always reports the port as not locked.
        if (!initialized) {
            boolean useDefaultRepositoryLocation = true;

            File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();
            File dir = new File(installDir, "jetty");
            dir = new File(dir, "webapps");
            dir = new File(dir, "vpteamwork");
            dir = new File(dir, "WEB-INF");
            // The default repository is the installation's repository directory when that exists,
            // and otherwise the repository directory under WEB-INF. Either default may be
            // overridden below.
            File repository = new File(installDir, "repository");
            if (!repository.exists()) {
                repository = new File(dir, "repository");
            }

            File f = new File(dir, "VPTeamwork.properties");
            // A repository key in the properties file wins when it names an existing directory.
            // Read errors are ignored and leave the default in place.
            if (f.exists()) {
                try {
                    InputStream in = new FileInputStream(f);
                    try {
                        final Properties properties = new Properties();
                        properties.load(in);
                        String repositoryLocation = properties.getProperty("repository");
                        if (repositoryLocation != null) {
                            f = new File(repositoryLocation);
                            if (f.exists() && f.isDirectory()) {
                                repository = f;
                                useDefaultRepositoryLocation = false;
                            }
                        }
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                }
            }

            // The first line of repository.config is read only when the properties file gave no
            // usable directory. It is likewise used only if it names an existing directory.
            if (useDefaultRepositoryLocation) {
                f = new File(installDir, "repository.config");
                if (f.exists()) {
                    try {
                        FileInputStream fin = new FileInputStream(f);
                        BufferedReader in = new BufferedReader(new InputStreamReader(fin));
                        try {
                            String repositoryLocation = in.readLine();
                            if (repositoryLocation != null) {
                                f = new File(repositoryLocation);
                                if (f.exists() && f.isDirectory()) {
                                    repository = f;
                                }
                            }
                        } finally {
                            in.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // The canonical path is preferred; if it cannot be resolved, the absolute path is
            // used.
            try {
                this.repoField.setText(repository.getCanonicalPath());
            } catch (IOException e) {
                this.repoField.setText(repository.getAbsolutePath());
            }

            initialized = true;

            // The backup default is the repository path plus _backup.zip, or the first free
            // numbered variant. For /data/repo with /data/repo_backup.zip present, i=2 gives
            // /data/repo_backup2.zip, then 3, and so on.
            String backupLocation = this.repoField.getText() + "_backup";
            f = new File(backupLocation + ".zip");
            int i = 2;
            while (f.exists()) {
                f = new File(backupLocation + i++ + ".zip");
            }
            try {
                this.backupField.setText(f.getCanonicalPath());
            } catch (IOException e) {
                this.backupField.setText(f.getAbsolutePath());
            }
        }
        return false;
    }

    @Override
    protected boolean validatePort(String port, String[] outErr) {
        boolean portPassed = false;

        // --- Validate port
        Component parent = SwingUtilities.getRoot(this.getComponent());

        // There are three checks in order. First, a server answering on the requested port.
        // Second, any other program holding that port. Third, a server answering on the port
        // recorded in the info file in the installation's bin directory. The first check that hits
        // sets outErr[0].
        boolean isRunning = ConnectionTester.isServerRunning("127.0.0.1", port, parent);
        if (isRunning) {
            outErr[0] =
                    "It is detected that Teamwork Server is running. Please shutdown the Teamwork Server before proceeding";
        } else {
            isRunning = PortChecker.isInUse("127.0.0.1", port, parent);
            if (isRunning) {
                outErr[0] =
                        "The port \"" + port + "\" is used by another application. " + "Please specify another port.";
            } else {
                File absPWD =
                        new File(InstallerEnvironment.getInstance().getInstallationDirectory(), "bin");
                File infoFile = new File(absPWD, ".vpTeamworkServerInfo");
                if (infoFile.exists()) {
                    String portText = ConnectionTester.readPort(infoFile);
                    if (portText != null) {
                        isRunning = ConnectionTester.isServerRunning("127.0.0.1", portText, parent);
                        if (isRunning) {
                            outErr[0] =
                                    "It is detected that Teamwork Server is running. Please shutdown the Teamwork Server before proceeding";
                        }
                    }
                }
            }
        }
        // isRunning is true after any failed check, including a port in use, so the port passes
        // only when all three checks found nothing.
        portPassed = !isRunning;

        return portPassed;
    }

    /**
     * Returns the names of project directories under dir/Projects whose newest revision holds a
     * .vpp that cannot be opened as a zip with an entry. Projects with no revisions, or with no
     * .vpp in the newest revision, are skipped. Returns null rather than an empty array when none
     * qualify, and callers count null as zero.
     */
    private String[] findOldProjects(
            File dir) {
        Collection collProjectNames = new ArrayList();
        // Puts .vpp names ahead of all others, so index 0 shows whether the revision has one at
        // all.
        Comparator comparator = new VppNameComparator(this);
        File projectsRepo = new File(dir, "Projects");
        File[] projects = projectsRepo.listFiles();
        int projectCount = projects == null ? 0 : projects.length;
        for (int i = 0; i < projectCount; i++) {
            File project = projects[i];
            String[] revisions = project.list();
            boolean hasVpp = false;
            File revisionDir;
            String[] allVpps;
            if (revisions != null && revisions.length > 0) {
                // Numeric revision names sort by value after any other names; the last entry is
                // treated as the newest.
                Arrays.sort(revisions, new Comparator() {
                    public int compare(Object a, Object b) {
                        String s1 = (String) a;
                        String s2 = (String) b;
                        boolean n1 = s1.matches("\\d+");
                        boolean n2 = s2.matches("\\d+");
                        // For example, revisions {"10", "2", "tmp"} sort to {"tmp", "2", "10"}, so
                        // "10" is picked. BigInteger compares digit strings of any length without
                        // overflow. Equal values such as "02" and "2" fall back to string order.
                        if (n1 != n2) {
                            return n1 ? 1 : -1;
                        }
                        if (n1) {
                            int c = new BigInteger(s1).compareTo(new BigInteger(s2));
                            if (c != 0) {
                                return c;
                            }
                        }
                        return s1.compareTo(s2);
                    }
                });
                revisionDir = new File(project, revisions[revisions.length - 1]);
                allVpps = revisionDir.list();
                if (allVpps != null && allVpps.length > 0) {
                    Arrays.sort(allVpps, comparator);
                    // After sorting, any .vpp name comes first, so a non-.vpp at index 0 means the
                    // revision has none.
                    hasVpp = allVpps[0].endsWith(".vpp");

                    if (!hasVpp) {
                        continue;
                    }
                } else {
                    continue;
                }
            } else {
                continue;
            }

            try {
                ZipInputStream zipIn = new ZipInputStream(new FileInputStream(new File(revisionDir, allVpps[0])));
                try {
                    // a .vpp that cannot be read as a zip is in the old structure
                    zipIn.getNextEntry().getName();
                    zipIn.closeEntry();
                } finally {
                    zipIn.close();
                }

            } catch (Throwable t) {
                // Any Throwable counts here. That includes a zip with no entries, where
                // getNextEntry returns null and getName then throws, and a file that cannot be
                // opened.
                collProjectNames.add(project.getName());
            }
        }

        if (collProjectNames.size() > 0) {
            String[] names = new String[collProjectNames.size()];
            collProjectNames.toArray(names);
            return names;
        }
        return null;
    }

    /**
     * Called by ImportDirValidator on each edit and by validateSettings. It only checks that the
     * server XML file exists under dir/config.
     */
    final boolean isValidRepository(File dir) {
        File cfgDir = new File(dir, "config");
        if (cfgDir.exists()) {
            File cfg = new File(cfgDir, "teamworkServer.xml");
            if (cfg.exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String getDefaultPort() {
        // Without an environment or installer service, the fixed default is returned. Otherwise
        // the start port comes from the port properties stored in the installation directory.
        if (InstallerEnvironment.getInstance() == null || InstallerEnvironment.getInstance().getInstallerService() == null) {
            return "1999";
        } else {
            return PortPropertiesHandler.load(InstallerEnvironment.getInstance().getInstallationDirectory()).startPort;
        }
    }

    @Override
    protected String getPortLabel() {
        return "Start Port:";
    }

    @Override
    protected boolean hasAdminPort() {
        return true;
    }

    @Override
    protected String getAdminDefaultPort() {
        // Same fallback rule as getDefaultPort, here for the stop port.
        if (InstallerEnvironment.getInstance() == null || InstallerEnvironment.getInstance().getInstallerService() == null) {
            return "8079";
        } else {
            return PortPropertiesHandler.load(InstallerEnvironment.getInstance().getInstallationDirectory()).stopPort;
        }
    }

    @Override
    protected String getAdminPortLabel() {
        return "Stop Port:";
    }

}
