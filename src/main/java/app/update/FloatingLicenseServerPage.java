/*
 * Configures and installs a floating license server from a single step that buildSteps enables and
 * selects. loadSettings fills the port and mail fields from a line-based settings file in the bin
 * directory, falling back to an XML config there, and storeSettings normalizes the email fields.
 * execute writes the fields back to the line-based file, then copies each step's license file into
 * the same bin directory, backing up an existing key file first. initStep updates the shortcut,
 * deletes the service start and stop scripts when the service is not installed, and marks the
 * shell scripts executable outside Windows.
 */
package app.update;

import com.install4j.api.ServiceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

public class FloatingLicenseServerPage extends InstallerFrame {
    /**
     * The default port number.
     */
    public static final String DEFAULT_PORT = "1998";

    /**
     * The admin email.
     */
    private String adminEmail;

    /**
     * The server email.
     */
    private String serverEmail;

    /**
     * The mail server host.
     */
    private String mailServerHost;

    /**
     * The mail server port.
     */
    private String mailServerPort;

    /**
     * The mail server user.
     */
    private String mailServerUser;

    /**
     * The password.
     */
    private String password;

    public FloatingLicenseServerPage() {
        super("Floating License Server Configuration", "icon/LicenseServer.png", DEFAULT_PORT, null);
    }

    @Override
    protected final void buildSteps() {

        // Integrations.
        final Product2 flc = new FloatingLicenseServer();
        // This is the only step the page builds, and it is added without a theme.
        this.addStep(flc, null);
        flc.getInstallerHandler().setEnabled(true);
        // Selected, so that the server configuration page offers its license key row.
        flc.getInstallerHandler().setSelected(true);
    }

    /**
     * Does nothing when the bin directory is missing. The line-based file wins when it exists and
     * is read without error. The XML file is tried only when that file is absent or reading it
     * threw. On either path the password field is set to null rather than loaded.
     */
    public final void loadSettings() {
        // Initialize the settings.
        final File binDir = this.getInstallDir2();
        if (binDir.exists()) {
            boolean loaded = false;

            // Attempt to load the old settings.
            final File pp = new File(binDir, "SuiteInstaller.LicenseServer.server.PortSetting");
            if (pp.exists()) {
                try {

                    // Lines are read by position in the order writeConfig writes them: port, admin
                    // email, server email, mail host, mail port, mail user. The seventh line is
                    // not read. A file with fewer lines yields null for each missing one, because
                    // readLine returns null at end of stream.
                    final FileInputStream _fis = new FileInputStream(pp);
                    final BufferedReader _br = new BufferedReader(new InputStreamReader(_fis));
                    try {

                        // Parse the port, admin email, and server email.
                        final String _port = _br.readLine();
                        final String _adminEmail = _br.readLine();
                        final String _serverEmail = _br.readLine();
                        final String _mailHost = _br.readLine();
                        final String _mailPort = _br.readLine();
                        final String _mailUser = _br.readLine();
                        final String _password = null;

                        // Update the page settings.
                        this.setPort(_port);
                        // storeSettings turns blank emails into null. So an empty line, which
                        // writeConfig writes for a null email, comes back as null again.
                        this.storeSettings(_adminEmail, _serverEmail, _mailHost, _mailPort, _mailUser, _password);

                        // Update the loaded flag.
                        loaded = true;
                    } finally {
                        _br.close();
                    }

                } catch (Exception _e) {
                    // On any failure the exception is logged and loaded stays false, so the XML
                    // file is tried next.
                    Log.log(_e);
                }
            }

            // Attempt to load the configuration.
            if (!loaded) {
                try {

                    final File _file = new File(binDir, "vpLicenseServerConfig.xml");
                    if (_file.exists()) {
                        final ConfigNode _node = new ConfigDocument().load(_file).getRootElement();

                        // If we don't find a value in the XML, use the current one.
                        final String _port = _node.getAttribute("port", this.getPort());
                        final String _adminEmail = _node.getAttribute("adminEmail", this.getAdminEmail());
                        final String _serverEmail = _node.getAttribute("serverEmail", this.getServerEmail());
                        final String _mailHost = _node.getAttribute("mailServerHost", this.getMailServerHost());
                        final String _mailPort = _node.getAttribute("mailServerPort", this.getMailServerPort());
                        final String _mailUser = _node.getAttribute("mailServerUser", this.getMailServerUser());
                        final String _password = null;

                        // Update the page settings.
                        this.setPort(_port);
                        this.storeSettings(_adminEmail, _serverEmail, _mailHost, _mailPort, _mailUser, _password);
                    }
                } catch (Exception _e) {
                    Log.log(_e);
                }
            }
        }
    }

    /**
     * Only the two email fields are normalized: null, empty or whitespace-only input becomes null.
     * For example, "  " is stored as null, while " x " is kept with its spaces. Host, port, user
     * and password are stored exactly as given, including null.
     */
    public final void storeSettings(final String _adminEmail, final String _serverEmail, final String _host, final String _port, final String _user, final String _password) {
        this.adminEmail = _adminEmail == null ? null : (_adminEmail.trim().length() == 0 ? null : _adminEmail);
        this.serverEmail = _serverEmail == null ? null : (_serverEmail.trim().length() == 0 ? null : _serverEmail);
        this.mailServerHost = _host;
        this.mailServerPort = _port;
        this.mailServerUser = _user;
        this.password = _password;
    }

    /**
     * @return Gets the admin email.
     */
    public String getAdminEmail() {
        return this.adminEmail;
    }

    /**
     * @return Gets the server email.
     */
    public String getServerEmail() {
        return this.serverEmail;
    }

    /**
     * @return Gets the mail server host.
     */
    public String getMailServerHost() {
        return this.mailServerHost;
    }

    /**
     * @return Gets the mail server port.
     */
    public String getMailServerPort() {
        return this.mailServerPort;
    }

    /**
     * @return Gets the mail server user.
     */
    public String getMailServerUser() {
        return this.mailServerUser;
    }

    /**
     * @return Gets the password.
     */
    public String getPassword() {
        return this.password;
    }

    @Override
    public void execute() {
        // The settings file is written first, then each step's license file is copied into the bin
        // directory.
        this.writeConfig();
        final Product2[] steps = this.getSteps();
        for (Product2 step : steps) {
            this.copyLicenseFile(step);
        }
    }

    private void copyLicenseFile(Product2 step) {
        // Copy the file to the installation directory.
        final InstallTarget it = step.getInstallerHandler();
        final File src = it.getLicenseFile();
        if (src != null) {
            final File destDir = this.getInstallDir2();
            if (!destDir.exists() || !destDir.isDirectory()) {
                destDir.mkdirs();
            }
            final File dest = new File(destDir, src.getName());

            // Move any existing keys.
            if (dest.exists()) {
                int i = 1;

                // Enumerate the backup keys.
                final String fileName = src.getName();
                // Only an existing file ending in .keys is backed up. Any other name is
                // overwritten in place, since FileOutputStream truncates the file.
                if (fileName.endsWith(".keys")) {
                    final String name = fileName.substring(0, fileName.length() - ".keys".length());
                    // This picks the first free backup number. Example: for server.keys with
                    // server_backup1.keys present, i goes 1 then 2, and the existing key is
                    // renamed to server_backup2.keys.
                    File backup = new File(destDir, name + "_backup" + (i++) + ".keys");
                    while (backup.exists()) {
                        backup = new File(destDir, name + "_backup" + (i++) + ".keys");
                    }

                    // Move the key to the latest number.
                    dest.renameTo(backup);
                }
            }

            // Copy the file.
            try {
                final InputStream is = new FileInputStream(src);
                try {
                    final OutputStream os = new FileOutputStream(dest);
                    try {
                        // Copies in 1024-byte chunks until read returns -1.
                        byte[] buf = new byte[1024];
                        int len = is.read(buf);
                        while (len > -1) {
                            os.write(buf, 0, len);
                            len = is.read(buf);
                        }
                    } catch (final Exception _e) {
                        // Errors during the copy are logged here so that os.close still runs. A
                        // failure to open or close the output is logged by the next handler, after
                        // which is.close still runs.
                        Log.error(_e);
                    }

                    os.close();
                } catch (final Exception _e) {
                    Log.error(_e);
                }

                is.close();
            } catch (final Exception _e) {
                Log.error(_e);
            }
        }
    }

    /**
     * The shortcut update sits outside any try. The two blocks after it log and swallow their own
     * exceptions, so a failure in the service check does not stop the chmod step.
     */
    @Override
    protected void initStep(Product2 step) {

        // Update the shortcut.
        ShortcutManager.onProductInstalled(step);

        // Remove the service scripts when the service is not installed.
        try {
            // Check for the service file.
            final File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();
            final File sysDir = new File(installDir, "system");
            final File serviceFile = new File(sysDir, "FloatingLicenseServerService.exe");
            Log.log(">> service file: " + serviceFile);
            if (serviceFile.exists()) {
                // ServiceInfo is the install4j service API. When the executable exists but no
                // service is installed for it, the start and stop batch scripts are deleted; when
                // the executable is missing, nothing is deleted. The log line records each delete
                // result, which is false for a script that was already absent.
                if (!ServiceInfo.isServiceInstalled(serviceFile)) {
                    final File binDir = new File(installDir, "bin");
                    File startFile = new File(binDir, "StartFloatingLicenseServerService" + ".bat");
                    File stopFile = new File(binDir, "StopFloatingLicenseServerService" + ".bat");
                    final boolean startDeleted = startFile.delete();
                    final boolean stopDeleted = stopFile.delete();
                    Log.log(">> service not installed: " + startDeleted + ", " + stopDeleted);
                }
            }
        } catch (final Exception _e) {
            Log.log(_e);
        }
        
        try {
          //Make the shell scripts executable on platforms other than Windows.
          if (!Platform.isWindows()) {
            Collection collection = new ArrayList();
            collection.add("ListAllFloatingKey.sh");
            collection.add("SetAccessCode.sh");
            collection.add("ShutdownFloatingLicenseServer.sh");
            collection.add("StartFloatingLicenseServer.sh");
            
            String[] scriptNames = new String[collection.size()];
            scriptNames = (String[]) collection.toArray(scriptNames);
            
            File installationDirectory = InstallerEnvironment.getInstance().getInstallationDirectory();
            File runnableScriptDirectory = new File(installationDirectory, "scripts");
            
            Runtime rt = Runtime.getRuntime();
            // The command array is reused, with slot 2 replaced by each script's absolute path
            // before exec. Each chmod runs as its own process, and the loop does not wait for it.
            // Names missing from the scripts directory are skipped.
            String[] commands = {"chmod", "u+x", null};
            
            for (int i = 0; i < scriptNames.length; i++)  {
              File runnableScript = new File(runnableScriptDirectory, scriptNames[i]);
              
              if (runnableScript.exists())
                {
                  commands[2] = runnableScript.getAbsolutePath();
                  rt.exec(commands);
                }
            }

          }
        } catch (Exception ex)  {
          Log.log(ex);
        }
    }

    @Override
    protected void finishStep(Product2 step) {
    }

    /**
     * Writes out the configuration settings for the server.
     */
    private void writeConfig() {
        
        // Get the values.
        final String port = this.getPort();
        final String adminEmail = this.getAdminEmail();
        final String serverEmail = this.getServerEmail();
        final String mailHost = this.getMailServerHost();
        final String mailPort = this.getMailServerPort();
        final String mailUser = this.getMailServerUser();
        final String password = this.getPassword();
        
        // Encode password.
        final String encodedPassword = password == null ? null : PasswordEncoder.encode(password.getBytes());
        // Use the bin directory.
        final File binDir = this.getInstallDir2();
        // Replace the settings file.
        final File tempFile = new File(binDir, "SuiteInstaller.LicenseServer.server.PortSetting");
        // The old file is deleted so the writes below rebuild it from scratch. A directory with
        // that name is left alone.
        if (tempFile.exists()) {
            if (tempFile.isFile()) {
                tempFile.delete();
            }
        }
        final String tempFileDest = tempFile.getAbsolutePath();
        // Seven lines are written in a fixed order, with a null field written as an empty string.
        // loadSettings reads the first six back by position, so the order here and there must stay
        // the same.
        ConfigWriter.append(port, tempFileDest);
        ConfigWriter.append(adminEmail == null ? "" : adminEmail, tempFileDest);
        ConfigWriter.append(serverEmail == null ? "" : serverEmail, tempFileDest);
        ConfigWriter.append(mailHost == null ? "" : mailHost, tempFileDest);
        ConfigWriter.append(mailPort == null ? "" : mailPort, tempFileDest);
        ConfigWriter.append(mailUser == null ? "" : mailUser, tempFileDest);
        // The password is written encoded by PasswordEncoder, or empty when none is set.
        ConfigWriter.append(encodedPassword == null ? "" : encodedPassword, tempFileDest);
    }

    /**
     * This returns the bin directory under the installation directory. loadSettings, writeConfig
     * and copyLicenseFile all use it, so changing it moves the settings file and the license files
     * together.
     */
    @Override
    protected final File getInstallDir2() {
        final File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();
        return new File(installDir, "bin");
    }
}
