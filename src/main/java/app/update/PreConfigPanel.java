/*
 * Optional wizard step where the user points to a pre-configuration XML describing floating
 * license servers, either as a local file or an HTTP address, or skips it with None. validate
 * fully reads and checks the chosen source through PreConfigXml.validateStream; apply reads it
 * again with parseServers and, if servers were parsed, registers a FloatingLicenseTask with the
 * project so they are written when the project calls onClose. Helper listeners reach into the
 * package-visible fields to toggle controls, browse and download a template. A pre-configuration
 * file with the fixed name in the installer's folder preselects File.
 */
package app.update;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A panel that allow users to enter the pre-config file which contains floating license information.
 */
public class PreConfigPanel implements WizardStep
{
    private static final String FILE_PROTOCOL = "File";
    private static final String HTTP_PROTOCOL = "HTTP";
    private static final String NONE_PROTOCOL = "None";

    /**
     * Package-visible so ProtocolChangeListener can read the selection.
     */
    final JComboBox protocolCombo;
    /**
     * Package-visible so BrowseOpenListener can read and fill it.
     */
    final JTextField fileField;
    private final JButton browseButton;

    private final JLabel urlPrefixLabel;
    private final JTextField urlField;
    /**
     * Root component; BrowseSaveListener and ShowPreConfigHelp use it as the parent for their
     * dialogs.
     */
    final Component panel;

    /**
     * Static and created lazily by the browse methods, so one open chooser and one save chooser
     * are shared by every panel instance and keep their current folder between openings.
     */
    private static JFileChooser openChooser;
    private static JFileChooser saveChooser;

    public PreConfigPanel()
    {
        // The help runnable receives this before any field is assigned; it only reads panel when
        // run.
        JComponent panel = new LogConfig( "Pre-Configuration File", new ShowPreConfigHelp( this ) );

        JLabel fileProtocolLabel = new JLabel( "Protocol: " );
        JComboBox protocolCombo = new JComboBox( new String[]{NONE_PROTOCOL, FILE_PROTOCOL, HTTP_PROTOCOL} );

        // File Protocol
        JLabel fileLabel = new JLabel( "File: " );
        JTextField fileField = new JTextField();
        JButton browseButton = new JButton( "..." );
        UiHelper.link( browseButton, fileField );

        // HTTP Protocol
        JLabel urlLabel = new JLabel( "HTTP: " );
        JLabel urlPrefixLabel = new JLabel( "http://" );
        JTextField urlField = new JTextField();
        JButton downloadButton = new JButton( "Download Template" );

        GridBagLayout gridLayout = new GridBagLayout();
        GridBagConstraints gb = new GridBagConstraints();

        panel.setLayout( gridLayout );

        // Labels take one column each with a 2-pixel bottom gap; the combo and browse button end
        // their rows, the file field spans two columns and the URL field fills the rest of its
        // row.
        gb.anchor = GridBagConstraints.WEST;
        gb.insets.bottom = 2;
        gridLayout.setConstraints( fileProtocolLabel, gb );
        gridLayout.setConstraints( fileLabel, gb );
        gridLayout.setConstraints( urlLabel, gb );
        gridLayout.setConstraints( urlPrefixLabel, gb );

        gb.gridwidth = GridBagConstraints.REMAINDER;        
        gridLayout.setConstraints( protocolCombo, gb );
        gridLayout.setConstraints( browseButton, gb );

        // weightx 1 with horizontal fill lets the two text fields absorb extra width while labels
        // and buttons keep their preferred size.
        gb.weightx = 1;
        gb.fill = GridBagConstraints.HORIZONTAL;
        gb.gridwidth = 2;
        gridLayout.setConstraints( fileField, gb );

        gb.gridwidth = GridBagConstraints.REMAINDER;
        gridLayout.setConstraints( urlField, gb );

        // Reset before the download button so it keeps its preferred size, right-aligned on its
        // own row after the URL field ends the previous one.
        gb.weightx = 0;
        gb.fill = GridBagConstraints.NONE;        
        gb.anchor = GridBagConstraints.EAST;        
        gridLayout.setConstraints( downloadButton, gb );

        // Add order matters: GridBagLayout places each component after the previous one in the row
        // until a REMAINDER component ends it.
        panel.add( fileProtocolLabel );
        panel.add( protocolCombo );
        panel.add( fileLabel );
        panel.add( fileField );
        panel.add( browseButton );

        panel.add( urlLabel );
        panel.add( urlPrefixLabel );
        panel.add( urlField );
        panel.add( downloadButton );

        this.panel = panel;

        this.protocolCombo = protocolCombo;
        this.fileField = fileField;
        this.browseButton = browseButton;
        this.urlPrefixLabel = urlPrefixLabel;
        this.urlField = urlField;

        protocolCombo.addItemListener( new ProtocolChangeListener( this ) );
        browseButton.addActionListener( new BrowseOpenListener( this ) );
        downloadButton.addActionListener( new BrowseSaveListener( this ) );

        // Controls are disabled directly because selecting None, already the first item, fires no
        // change event; the later switch to File does fire one and enables the file controls.
        setFileControlsEnabled( false );
        setUrlControlsEnabled( false );
        protocolCombo.setSelectedItem( NONE_PROTOCOL );

        // Looks for the default file in the installer's own folder; a null folder skips the
        // lookup.
        File installerDir = InstallerEnvironment.getInstance().getInstallerService().getInstallerFolder();
        if ( installerDir != null )
        {
            File preConfigFile = new File( installerDir, "VPInstallationPreConfig.xml" );
            if ( preConfigFile.exists() )
            {
                protocolCombo.setSelectedItem( FILE_PROTOCOL );
                try
                {
                    // getCanonicalPath can throw an IOException, in which case the absolute path
                    // is shown instead.
                    fileField.setText( preConfigFile.getCanonicalPath() );
                }
                catch ( Exception ex )
                {
                    fileField.setText( preConfigFile.getAbsolutePath() );
                }
            }
        }
    }

    void setFileControlsEnabled( boolean value )
    {
        fileField.setEnabled( value );
        browseButton.setEnabled( value );
    }

    void setUrlControlsEnabled( boolean value )
    {
        urlField.setEnabled( value );
        urlPrefixLabel.setEnabled( value );
    }

    /**
     * Always optional; with None selected, validate passes.
     */
    public boolean isOptional()
    {
        return true;
    }

    public Component getComponent()
    {
        return panel;
    }

    public void onEnter()
    {
    }

    public void onLeave()
    {
    }

    /**
     * On failure writes a title to message[0], the detail to message[1] and the offending field to
     * ref[0], so callers must pass arrays of at least two and one slots; returns false only when a
     * File or HTTP source fails, true for None.
     */
    public boolean validate( String[] message, Component[] ref )
    {
        Object protocol = protocolCombo.getSelectedItem();
        ValidationResult result;

        if ( FILE_PROTOCOL.equals( protocol ) )
        {
            String file = fileField.getText();
            if ( file != null && file.length() > 0 )
            {
                result = loadFromFile( new File( file ) );
            }
            else
            {
                result = new ValidationResult( false, "Please specify the Pre-Configuration File" );
            }

            if ( !result.success )
            {
                message[0] = "Invalid Pre-Configuration File";
                message[1] = result.message;
                ref[0] = fileField;
                return false;
            }
        }
        else if ( HTTP_PROTOCOL.equals( protocol ) )
        {
            String urlStr = urlField.getText();
            if ( urlStr != null && urlStr.length() > 0 )
            {
                if ( !urlStr.startsWith( "http://" ) )
                {
                    urlStr = "http://" + urlStr;
                }

                try
                {
                    // The download runs synchronously on the calling thread; any connection or
                    // read error becomes a failed result carrying the exception text.
                    URLConnection conn = new URL( urlStr ).openConnection();
                    InputStream is = conn.getInputStream();
                    try
                    {
                        result = loadFromStream( is );
                    }
                    finally
                    {
                        // Closed in finally so the connection stream is released whatever the
                        // validation outcome.
                        is.close();
                    }
                }
                catch ( Exception ex )
                {
                    result = new ValidationResult( false, ex.toString() );
                }
            }
            else
            {
                result = new ValidationResult( false, "Please specify the URL of Pre-Configuration File" );
            }

            if ( !result.success )
            {
                message[0] = "Invalid Pre-Configuration File";
                message[1] = result.message;
                ref[0] = urlField;
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the source a second time rather than reusing the validated content, so the file or URL
     * is fetched again; any failure is logged and leaves servers null, in which case no task is
     * registered.
     */
    public void apply()
    {
        ServerEntry[] servers = null;
        try
        {
            Object protocol = protocolCombo.getSelectedItem();
            if ( FILE_PROTOCOL.equals( protocol ) )
            {
                String file = fileField.getText();
                servers = readFromFile( new File( file ) );
            }
            else if ( HTTP_PROTOCOL.equals( protocol ) )
            {
                String urlStr = urlField.getText();
                if ( !urlStr.startsWith( "http://" ) )
                {
                    urlStr = "http://" + urlStr;
                }

                URLConnection conn = new URL( urlStr ).openConnection();
                InputStream is = conn.getInputStream();
                try
                {
                    servers = readFromStream( is );
                }
                finally
                {
                    is.close();
                }
            }
        }
        catch ( Exception ex )
        {
            Log.error( ex );
        }

        if ( servers != null )
        {
            LifecycleListener task = new FloatingLicenseTask( servers );
            InstallerEnvironment.getInstance().getProject().addListener( task );
        }
    }

    /**
     * Returns the chosen file's absolute path, or null on cancel or no selection.
     */
    protected final String browseOpenFile( String path )
    {
        JFileChooser fileChooser = openChooser;
        if ( fileChooser == null )
        {
            fileChooser = new JFileChooser();
            fileChooser.setFileFilter( new PreConfigFileFilter( this ) );
            fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
            openChooser = fileChooser;
        }

        if ( path != null )
        {
            File file = new File( path );
            if ( file.exists() )
            {
                // Given a file rather than a folder, setCurrentDirectory opens that file's parent,
                // so both a previous file path and a folder work as a start.
                fileChooser.setCurrentDirectory( file );
            }
        }

        int choice = fileChooser.showOpenDialog( getComponent() );
        if ( choice == JFileChooser.APPROVE_OPTION )
        {
            File selectedfile = fileChooser.getSelectedFile();
            if ( selectedfile != null )
            {
                return selectedfile.getAbsolutePath();
            }
        }

        return null;
    }

    /**
     * Same lazy pattern with its own static chooser, so open and save dialogs keep separate
     * folders; no starting path is set.
     */
    protected final String browseSaveFile()
    {
        JFileChooser fileChooser = saveChooser;
        if ( fileChooser == null )
        {
            fileChooser = new JFileChooser();
            fileChooser.setFileFilter( new PreConfigFileFilter( this ) );
            fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
            saveChooser = fileChooser;
        }

        int choice = fileChooser.showSaveDialog( getComponent() );
        if ( choice == JFileChooser.APPROVE_OPTION )
        {
            File selectedfile = fileChooser.getSelectedFile();
            if ( selectedfile != null )
            {
                return selectedfile.getAbsolutePath();
            }
        }

        return null;
    }

    /**
     * Maps a missing file to "File not found." and any exception to a failed result with its text,
     * after logging it.
     */
    private ValidationResult loadFromFile( File file )
    {
        try
        {
            if ( file.exists() )
            {
                InputStream is = new FileInputStream( file );
                try
                {
                    return loadFromStream( is );
                }
                finally
                {
                    is.close();
                }
            }
            else
            {
                return new ValidationResult( false, "File not found." );
            }
        }
        catch ( Exception ex )
        {
            Log.error( ex );
            return new ValidationResult( false, ex.toString() );
        }
    }

    private ValidationResult loadFromStream( InputStream is )
    {
        return PreConfigXml.validateStream( is );
    }

    /**
     * Returns null for a missing file or any read error, which apply treats as nothing to
     * register.
     */
    private ServerEntry[] readFromFile( File file )
    {
        try
        {
            if ( !file.exists() )
            {
                return null;
            }

            InputStream is = new FileInputStream( file );
            try
            {
                return readFromStream( is );
            }
            finally
            {
                is.close();
            }
        }
        catch ( Exception ex )
        {
            Log.error( ex );
            return null;
        }
    }

    /**
     * A null from parseServers means the root or license element was missing or parsing failed.
     */
    private ServerEntry[] readFromStream( InputStream is )
    {
        return PreConfigXml.parseServers( is );
    }
}
