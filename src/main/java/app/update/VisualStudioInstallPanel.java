/*
 * Path selector step where the user picks a target folder from a combo of per-version add-in
 * folders under the installation directory, one for each version the settings report as supported
 * but not yet installed. The combo holds full paths while the renderer shows version labels. An
 * info message beside the heading is shown by showExisting and hidden again whenever the selection
 * changes.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that allow users to choose the installation location of Visual Studio Add-in.
 *
 */
public class VisualStudioInstallPanel extends PathSelector
{
    private final Component rootPanel;
    private final JComboBox pathCombo;
    private final KeyEntry infoPanel;

    public VisualStudioInstallPanel( String productName, String descriptionTxt, 
                                     EnvironmentSetup settings )
    {
        JComponent panel = new LogConfig( productName );
        infoPanel = new ColoredMessageView( Color.BLUE );

        JLabel label1 = new JLabel( "Install in existing " + productName );
        JComponent infoComponent = infoPanel.getComponent();
        JComponent row1 = new JPanel( new BorderLayout() );
        row1.setOpaque( false );
        row1.add( label1, BorderLayout.WEST );
        row1.add( infoComponent, BorderLayout.EAST );
        UiHelper.link( label1, infoComponent );
        infoComponent.setSize( infoComponent.getPreferredSize() );

        // Visual Studio Install Path
        JComboBox pathCombo = new CompactComboBox( new DefaultComboBoxModel() );
        pathCombo.setRenderer( new VersionListRenderer( this, settings ) );
        // The listener hides the info message whenever the selected item changes, including
        // selections made by populateVersions and setPath.
        pathCombo.addItemListener( new OwnerItemListener( this ) );
        this.pathCombo = pathCombo;

        JComponent row2 = new JPanel( new BorderLayout() );
        row2.setOpaque( false );
        row2.add( pathCombo, BorderLayout.CENTER );

        JPanel thisPanel = new JPanel();
        thisPanel.setOpaque( false );        
        thisPanel.setLayout( new BoxLayout( thisPanel, BoxLayout.Y_AXIS ) );
        thisPanel.add( row1 );
        thisPanel.add( row2 );
        panel.add( thisPanel );
                
        this.rootPanel = panel;        
        // The second constructor argument is passed as the path to preselect; null keeps the last
        // default added.
        populateVersions( settings, descriptionTxt );
    }

    @Override
    public Component getComponent()
    {
        return rootPanel;
    }

    @Override
    public Component getInputComponent()
    {
        return pathCombo;
    }

    @Override
    public void setPath( String path )
    {
        // Goes through the combo rather than the model, so if the combo is not editable, a path
        // not in the list leaves the selection unchanged, unlike the model-level selection in
        // populateVersions.
        pathCombo.setSelectedItem( path );
    }

    @Override
    public String getPath()
    {
        // Null when the combo is empty; the cast holds because only strings are added or selected
        // in the shown code.
        return (String)pathCombo.getSelectedItem();
    }

    @Override
    public void setEditable( boolean value )
    {
        // Editability maps to enabling or disabling the whole combo.
        pathCombo.setEnabled( value );
    }

    @Override
    public void showExisting( String text1, String text2, Component textBoundary )
    {
        infoPanel.showMessage( text1, text2, textBoundary );
        infoPanel.getComponent().setVisible( true );
    }

    @Override
    public void hideExisting()
    {
        infoPanel.getComponent().setVisible( false );
    }

    public void populateVersions( EnvironmentSetup settings, String visualStudioPath )
    {
        DefaultComboBoxModel model = (DefaultComboBoxModel)pathCombo.getModel();
        // Clears previous entries so a repeated call rebuilds the list instead of appending to it.
        model.removeAllElements();

        // Each version block adds and selects its folder, so the last qualifying one stays
        // selected; e.g. if only the 2008 and 2012 folders qualify, the 2012 folder ends up
        // selected.
        if ( !settings.isVs2003Installed() && settings.isVs2003Supported() )
        {
            // The folder is the installation directory's absolute path, the platform separator and
            // a fixed per-version subfolder name.
            String vstudioFolder = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath() +
                    File.separator + "visualstudio";
            model.addElement( vstudioFolder );
            model.setSelectedItem( vstudioFolder );
        }

        if ( !settings.isVs2005Installed() && settings.isVs2005Supported() )
        {
            String vstudioFolder = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath() +
                    File.separator + "visualstudio_2005";
            model.addElement( vstudioFolder );
            model.setSelectedItem( vstudioFolder );
        }

        if ( !settings.isVs2008Installed() && settings.isVs2008Supported() )
        {
            String vstudioFolder = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath() +
                    File.separator + "visualstudio_2008";
            model.addElement( vstudioFolder );
            model.setSelectedItem( vstudioFolder );
        }

        if ( !settings.isVs2010Installed() && settings.isVs2010Supported() )
        {
            String vstudioFolder = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath() +
                    File.separator + "visualstudio_2010";
            model.addElement( vstudioFolder );
            model.setSelectedItem( vstudioFolder );
        }

        if ( !settings.isVs2012Installed() && settings.isVs2012Supported() )
        {
            String vstudioFolder = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath() +
                    File.separator + "visualstudio_2012";
            model.addElement( vstudioFolder );
            model.setSelectedItem( vstudioFolder );
        }

        if ( !settings.isVs2013Installed() && settings.isVs2013Supported() )
        {
            String vstudioFolder = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath() +
                    File.separator + "visualstudio_2013";
            model.addElement( vstudioFolder );
            model.setSelectedItem( vstudioFolder );
        }

        // A caller path overrides the default; DefaultComboBoxModel accepts a selection that is
        // not among its elements, so any path can be shown selected.
        if ( visualStudioPath != null )
        {
            model.setSelectedItem( visualStudioPath );
        }

        pathCombo.repaint();
    }
}
