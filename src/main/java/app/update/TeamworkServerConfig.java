/*
 * Configures a team server install with one product step, selected when built, and settings for
 * mode, repository, backup and source paths, host, port and start options. execute writes the
 * repository setting into the web app's properties file, then copies each step's license file into
 * WEB-INF, setting older ones aside as .bak files. During setup, initStep handles shortcuts and
 * then, in local or shared mode, stops a running server, ports the repository with a separate Java
 * process and starts the server again. In remote mode both the config write and the repository
 * work are skipped.
 */
package app.update;

import com.vp.platform.installer.teamwork.PortPropertiesHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * This class configures the Teamwork Server.
 */
public class TeamworkServerConfig extends InstallerFrame
{
    /**
     * The host polled when checking whether the local server answers.
     */
    public static final String LOOPBACK_HOST = "127.0.0.1";

    /**
     * Values for setMode; only the local and shared server modes make execute and initStep touch
     * the config, the repository or the server.
     */
    public static final int MODE_LOCAL_SERVER = 1;
    public static final int MODE_SHARED_SERVER = 2;
    public static final int MODE_REMOTE = 3;

    private int mode;
    private String repositoryPath;
    private String backupPath;
    private String sourcePath;
    private String serverHost;
    private String serverPort;
    /**
     * After porting, this starts the server only when no server was found running beforehand.
     */
    private boolean autoStart = false;
    private boolean standalone = false;


    /**
     * Class constructor
     */
    public TeamworkServerConfig()
    {
        // The last two arguments are the default port and admin port; getPort() is used as the
        // server port when polling.
        super("Teamwork Server Configuration", "icon/TeamworkServer.png", "1999", "8079" );
    }

    @Override
    protected final void buildSteps() {
        Product2 product = new TeamworkServerProduct();
        // The one step has a null theme and is selected as soon as it is built.
        addStep(product, (ProductTheme)null);
        product.getInstallerHandler().setSelected(true);
    }

    /**
     * Set the server mode for install options.
     * @param mode  The new mode value
     */
    public void setMode( int mode ) {
        this.mode = mode;
    }

    /**
     * @return the server mode
     */
    public int getMode() {
        return mode;
    }

    public void setRepositoryPath( String param ) {
        this.repositoryPath = param;
    }

    public String getRepositoryPath() {
        return this.repositoryPath;
    }

    public void setBackupPath( String param ) {
        this.backupPath = param;
    }

    public String getBackupPath() {
        return this.backupPath;
    }

    public void setSourcePath( String param ) {
        this.sourcePath = param;
    }

    public String getSourcePath() {
        return this.sourcePath;
    }

    public void setServerHost( String param ) {
        this.serverHost = param;
    }

    public String getServerHost() {
        return this.serverHost;
    }

    public void setServerPort( String serverPort ) {
        this.serverPort = serverPort;
    }

    public String getServerPort() {
        return this.serverPort;
    }

    @Override
        public void execute() {
            // The repository setting is written before any license file is copied, and getSteps
            // supplies every step whether selected or not.
            writeRepositoryConfig();
            Product2[] products = getSteps();
            for ( Product2 product : products) {
                copyToRepository( product );
            }
    }

    private void copyToRepository( Product2 product ) {
        // Steps without a license file are skipped; the target is the WEB-INF directory, which is
        // created if missing.
        File src = product.getInstallerHandler().getLicenseFile();
        if ( src != null ) {
            File toDir = getInstallDir2();
            if ( !toDir.exists() || !toDir.isDirectory() ) {
                toDir.mkdirs();
            }

            try {
                // Every existing file whose name ends in zvpl is renamed to name.bak, or to
                // name.bak1, name.bak2 and so on when earlier backups exist. Example: with
                // a.zvpl.bak present, a.zvpl becomes a.zvpl.bak1. Errors are logged and the copy
                // still goes on.
                File oldFiles[] = toDir.listFiles( new ZvplFileFilter(this) );
                if ( oldFiles != null ) {
                    for ( File orgFile : oldFiles ) {
                        File tmpFile = new File( orgFile.getParent(), orgFile.getName() + ".bak" );
                        int count = 1;
                        while ( tmpFile.exists() ) {
                            tmpFile = new File( orgFile.getParent(), orgFile.getName() + ".bak" + count );
                            ++count;
                        }
                        orgFile.renameTo( tmpFile );
                    }
                }
            } catch (Exception e) {
                Log.info( e );
            }

            File dst = new File( toDir, src.getName() );

            // If the name is taken, a number starting at 1 goes before the extension. Example:
            // with lic.zvpl present, lic1.zvpl is tried, then lic2.zvpl. A name without .zvpl
            // keeps its full name plus the number and .zvpl, as in key.txt1.zvpl.
            if ( dst.exists() ) {
                int count = 1;
                String name = src.getName();
                if ( name.endsWith(".zvpl") ) {
                    name = name.substring( 0, name.length() - ".zvpl".length());
                }
                dst = new File( toDir, name + (count++) + ".zvpl" );
                while ( dst.exists() ) {
                    dst = new File( toDir, name + (count++) + ".zvpl" );
                }
            }

            try {
                InputStream in = new FileInputStream( src );
                try {
                    OutputStream out = new FileOutputStream(dst);
                    try {
                        // Bytes are copied in 1024-byte chunks until read returns -1; a read or
                        // write error is logged, and both streams are still closed.
                        byte buffer[] = new byte[1024];
                        int count = in.read( buffer );
                        while ( count > -1 ) {
                            out.write( buffer, 0, count );
                            count = in.read( buffer );
                        }
                    } catch (Exception e) { Log.error( e ); }
                    out.close();
                } catch ( Exception e ) { Log.error( e ); }
                in.close();
            } catch (Exception e) { Log.error( e ); }
        }
    }

    @Override
        protected void initStep(Product2 product) {
            // Shortcuts are handled before the repository work, which can wait many seconds on the
            // server.
            ShortcutManager.onProductInstalled(product);

            runPortRepository();
        }

    @Override
        protected void finishStep(Product2 product) {
    }

    public void setAutoStart(boolean b) {
        autoStart  = b;
    }

    public void setStandalone(boolean b) {
        standalone = b;
    }

    /**
     * Only the local and shared server modes write config. The port and admin port are saved
     * first, then the repository path is merged into the existing VPTeamwork.properties so its
     * other keys are kept. A missing or unreadable file starts from empty properties.
     */
    private void writeRepositoryConfig() {
        if ( getMode() == MODE_LOCAL_SERVER || getMode() == MODE_SHARED_SERVER ) {
            File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();
            File jettyDir = new File( installDir, "jetty" );
            File webapps = new File( jettyDir, "webapps" );
            File vpdb = new File( webapps, "vpteamwork" );
            File webinfDir = new File( vpdb, "WEB-INF" );
            // The repository path must be non-null here, since Properties does not accept a null
            // value.
            String repo = getRepositoryPath();

            PortPropertiesHandler.save(installDir, getPort(), getAdminPort());
            File file = new File( webinfDir, "VPTeamwork.properties" );
            Properties properties = new Properties();
            if ( file.exists() ) {
                try {
                    InputStream propertiesInput = new FileInputStream( file );
                    try {
                        properties.load( propertiesInput );
                    } finally {
                        propertiesInput.close();
                    }
                } catch (Exception e) {
                    Log.info( e );
                }
            }
            properties.setProperty( "repository", repo );
            try {
                OutputStream propertiesOutput = new FileOutputStream( file );
                try {
                    properties.store( propertiesOutput, null );
                } finally {
                    propertiesOutput.close();
                }
            } catch (Exception e) {
                Log.info( e );
            }
            // The repository directory is backed up only when a backup path has been set.
            String backupPath = getBackupPath();
            if ( backupPath != null ) {
                FileCopier.backupDirectory( new File(repo), new File( backupPath) );
            }
        }
    }

    private void runPortRepository() {
        if ( getMode() == MODE_LOCAL_SERVER || getMode() == MODE_SHARED_SERVER ) {
            String SERVER_PORT = getPort();
            String SERVER = LOOPBACK_HOST;
            // Check whether the server responds (try 10 times).
            boolean serverStarted = ConnectionTester.isServerRunning( SERVER, SERVER_PORT, null );
            // After the first check, the code polls up to 10 more times, one second apart, so it
            // waits about 10 seconds at most for the server to answer.
            int count = 0;
            while ( serverStarted == false && count < 10 ) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                serverStarted = ConnectionTester.isServerRunning( SERVER, SERVER_PORT, null );
                ++count;
            }
            if ( serverStarted ) {
                // A running server is stopped with the shutdown script resolved in the install
                // directory, then given 3 seconds plus up to 10 one-second polls to stop
                // answering.
                String shutdown = ShutdownStep.findShutdownScript();
                try {
                    String cmd[] = new String[1];
                    cmd[0] = new File(InstallerEnvironment.getInstance().getInstallationDirectory(), shutdown ).getAbsolutePath();
                    Platform.exec( cmd, null, InstallerEnvironment.getInstance().getInstallationDirectory() );
                    Thread.sleep(3000);
                } catch ( Exception e ) {
                    Log.info( e );
                }
                boolean serverStopped = !ConnectionTester.isServerRunning( SERVER, SERVER_PORT, null );
                count = 0;
                // wait for server shutdown
                while ( serverStopped == false && count < 10 ) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    serverStopped = !ConnectionTester.isServerRunning( SERVER, SERVER_PORT, null );
                    ++count;
                }
            }


            String repo = getRepositoryPath();
            File repoDir = new File(repo);
            String source = getSourcePath();
            // When a source path is set, its contents are copied into the repository directory
            // first, so porting sees the copied data.
            if ( source != null ) {
                FileCopier.copy( new File( source ), repoDir, null );
            }
            if ( repoDir.exists() ) {
                String childs[] = repoDir.list();
                // Porting runs only on a non-empty repository directory, with the server jar from
                // WEB-INF/lib as its class path and the repository path as its single argument.
                // Its output goes to the log through RepositoryLogListener.
                if ( childs != null && childs.length > 0 ) {
                    File  installDir = InstallerEnvironment.getInstance().getInstallationDirectory();
                    File rr = new File( installDir + File.separator + "jetty" + File.separator + "webapps"
                             + File.separator + "vpteamwork" + File.separator + "WEB-INF"
                             + File.separator + "lib" + File.separator + "teamworkserver.jar" );

                    ProcessLauncher launcher = ProcessFactory.getInstance().createLauncher();
                    launcher.setMainClass("v.RI");
                    launcher.setVmArguments(new String[] {"-Xmx1024m"});
                    launcher.setArguments( new String[]{repo} );
                    launcher.setClassPath( new String[]{rr.getAbsolutePath()} );
                    launcher.setOutputListener(new RepositoryLogListener(this));
                    Log.info("Start port repository: " + repo );
                    launcher.launch(true);
                    Log.info("End port repository");
                }
            }
            // A server that was running before is restarted; one that was not running is started
            // only if autoStart is set.
            if ( serverStarted ) {
                String startup = TeamworkServerOption.serverExecutablePath();
                try {
                    String cmd[] = new String[1];
                    cmd[0] = new File(InstallerEnvironment.getInstance().getInstallationDirectory(), startup ).getAbsolutePath();
                    Platform.exec( cmd, null, InstallerEnvironment.getInstance().getInstallationDirectory() );
                } catch ( Exception e) {
                    Log.info( e );
                }

                if ( autoStart ) {
                }

            } else {
                if ( autoStart ) {
                    String startup = TeamworkServerOption.serverExecutablePath();
                    try {
                        String cmd[] = new String[1];
                        cmd[0] = new File(InstallerEnvironment.getInstance().getInstallationDirectory(), startup ).getAbsolutePath();
                        Platform.exec( cmd, null, InstallerEnvironment.getInstance().getInstallationDirectory() );
                    } catch ( Exception e) {
                        Log.info( e );
                    }
                }
            }

        }
    }

    /**
     * License copies go to the web app's WEB-INF directory.
     */
    @Override
    protected final File getInstallDir2() {
        return getWebInfDir();
    }

    /**
     * Builds install-dir/jetty/webapps/vpteamwork/WEB-INF from the current installation directory
     * without checking that it exists.
     */
    public static File getWebInfDir() {
        File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();
        File jettyDir = new File( installDir, "jetty" );
        File webapps = new File( jettyDir, "webapps" );
        File vpdb = new File( webapps, "vpteamwork" );
        File webinfDir = new File( vpdb, "WEB-INF" );
        return webinfDir;
    }


}
