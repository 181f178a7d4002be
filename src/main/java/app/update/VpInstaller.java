/*
 * Builds the full product install page. The modeler step is selected and mandatory and carries
 * four IDE child targets, while the SDE, DBVA, SQL, Logizian and Agilian groups are added with
 * their themes disabled. Each selected step is installed through ProductRemover; at finish, a step
 * is uninstalled when the page was not closed or the step is unselected. After the base step
 * setup, initSteps does platform work: on macOS it puts a project file icon into the launcher
 * bundle, and off Windows it makes the command line scripts and the doxygen file executable by
 * their owner.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This class configures the product installation steps.
 */
public class VpInstaller extends SetupPage
{
    /**
     * Class constructor
     */
    public VpInstaller() {
        super("Acme Modeler Installation", "icon/TitleImage.png");
        initialize();
    }

    @Override
        protected final void buildSteps() {
        IdeIntegrationsProduct ideIntegrations = new IdeIntegrationsProduct();

        Product2 product = new ModelerProduct();
        addStep( product, ideIntegrations );
        // Unlike the other steps, the modeler's panel comes from an icon-based provider that uses
        // the title image.
        registerStepPanel(product, new IconStepProvider(IconLoader.getInstance().loadIcon( "icon/VPUMLTitle.png" )));
        product.getInstallerHandler().setSelected(true);
        product.getInstallerHandler().setMandatory(true);
        InstallTarget target = product.getInstallerHandler();
            target.addChild(new EclipseIntegration(product.getEdition()));
            target.addChild(new VisualStudioIntegration(product.getEdition()));
            target.addChild(new NetBeansIntegration(product.getEdition()));
            target.addChild(new IntelliJIntegration(product.getEdition()));

        SmartDevelopmentEnvironmentDescriptor sdeTheme = new SmartDevelopmentEnvironmentDescriptor();
        DbVisualArchitectDescriptor dbvaTheme = new DbVisualArchitectDescriptor();
        DbvaSqlDescriptor sqlTheme = new DbvaSqlDescriptor();

        LogizianCategory logizianCategory = new LogizianCategory();
        AgilianCategory agilianCategory = new AgilianCategory();
            // The themes and categories of all non-modeler groups are disabled right after
            // creation, before their steps are added.
            sdeTheme.setEnabled(false);
            dbvaTheme.setEnabled(false);
            sqlTheme.setEnabled(false);
            logizianCategory.setEnabled(false);
            agilianCategory.setEnabled(false);

        SdeEclipseIntegration sdeEclipse = new SdeEclipseIntegration();
        addStep( sdeEclipse, sdeTheme );
        registerStepPanel(sdeEclipse, new EclipsePageFactory() );

        SdeNetBeansIntegration sdeNetBeans = new SdeNetBeansIntegration();
        addStep( sdeNetBeans, sdeTheme );
        registerStepPanel(sdeNetBeans, new NetBeansStepProvider() );

        SdeIntelliJIntegration sdeIntelliJ = new SdeIntelliJIntegration();
        addStep( sdeIntelliJ, sdeTheme );
        registerStepPanel(sdeIntelliJ, new SimplePageFactory() );

        SdeVsProduct sdeVs = new SdeVsProduct();
        addStep( sdeVs, sdeTheme );
        registerStepPanel(sdeVs, new VisualStudioStepProvider() );

        Product2 standaloneProduct = new DbvaStandaloneProduct();
        addStep( standaloneProduct, dbvaTheme );
        registerStepPanel(standaloneProduct, new DefaultEditionRowFactory() );
            // target is reused for the standalone DBVA product, which receives the three DBVA IDE
            // children.
            target = standaloneProduct.getInstallerHandler();
                target.addChild(new DbvaEclipseIntegration());
                target.addChild(new DbvaNetBeansIntegration());
                target.addChild(new DbvaIntelliJIntegration());

        DbvaEclipseProduct dbvaEclipse = new DbvaEclipseProduct();
        addStep( dbvaEclipse, dbvaTheme );
        registerStepPanel(dbvaEclipse, new EclipsePageFactory() );

        DbvaNetBeansProduct dbvaNetBeans = new DbvaNetBeansProduct();
        addStep( dbvaNetBeans, dbvaTheme );
        registerStepPanel(dbvaNetBeans, new NetBeansStepProvider() );

        DbvaIntelliJProduct dbvaIntelliJ = new DbvaIntelliJProduct();
        addStep( dbvaIntelliJ, dbvaTheme );
        registerStepPanel(dbvaIntelliJ, new SimplePageFactory() );

        DbvaVsInstallation dbvaVs = new DbvaVsInstallation();
        addStep( dbvaVs, dbvaTheme );
        registerStepPanel(dbvaVs, new VisualStudioStepProvider() );

        DbvaSqlProduct dbvaSql = new DbvaSqlProduct();
        addStep( dbvaSql, sqlTheme );
        registerStepPanel(dbvaSql, new DefaultEditionRowFactory(false));

        LogizianProduct logizian = new LogizianProduct();
        addStep( logizian, logizianCategory );
        registerStepPanel(logizian, new DefaultEditionRowFactory());

        AgilianProduct agilian = new AgilianProduct();
        addStep( agilian, agilianCategory );
        registerStepPanel(agilian, new DefaultEditionRowFactory());

    }

    @Override
    protected void initSteps() {
        // The base step setup runs first; failures in the platform work below are logged without
        // stopping the install.
        super.initSteps();

        // copy the project file icon into the macOS launcher bundle
        try
        {
            if ( Platform.isMac() ) {
                File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();
                File from = new File( installDir, "resources"
                        +File.separator+"mac"+File.separator+"projectFile.icns" );
                // The target is the Resources folder of the launcher app bundle inside
                // install-dir/launcher.
                File to = new File( installDir, "launcher"
                        +File.separator+"VP-UML_Product_Launcher.app"
                        +File.separator+"Contents"
                        +File.separator+"Resources"
                        +File.separator+"projectFile.icns" );

                InstallerService iService = InstallerEnvironment.getInstance().getInstallerService();
                // When the installer service supports shortcuts, it installs the icon itself.
                // Otherwise a plain copy is made, and each created directory and copied file is
                // recorded in this page's data store through FileCopyListener.
                if ( iService.isShortcutSupported() ) {
                    iService.installFile( from, to );
                } else {
                    FileCopier.copy(from, to, new FileCopyListener(getDataStore()));
                }
            }
        } catch (Exception e) {
            Log.info( e );
        }

        try
        {
            // This is skipped on Windows. Each listed script that exists in install-dir/scripts
            // gets chmod u+x, and missing ones are passed over.
            if (!Platform.isWindows()) {
                // make the command line scripts and doxygen executable
                Collection bins = new ArrayList();
                bins.add( "ExportDiagramImage.sh" );
                bins.add( "ExportXMI.sh" );
                bins.add( "ExportXML.sh" );
                bins.add( "GenerateORM.sh" );
                bins.add( "GenerateReport.sh" );
                bins.add( "ExportReportDiagram.sh" );
                bins.add( "ImportXMI.sh" );
                bins.add( "ImportXML.sh" );
                bins.add( "InstantGenerator.sh" );
                bins.add( "InstantReverse.sh" );
                bins.add( "JavaCodeSync.sh" );
                bins.add( "ProjectPublisher.sh" );
                bins.add( "UpdateTeamworkProject.sh" );
                bins.add( "Plugin.sh" );
                bins.add( "ExportExcel.sh" );
                bins.add( "ImportExcel.sh" );
                bins.add( "ProjectAnonymousTool.sh" );
                bins.add( "ProjectStatistic.sh" );
                bins.add( "ProjectValidator.sh" );
                bins.add( "ConvertProjectToLatestVersion.sh" );

                String binNames[] = new String[bins.size()];
                bins.toArray( binNames );

                File installDir = InstallerEnvironment.getInstance().getInstallationDirectory();
                File binDir = new File(installDir , "scripts" );
                Runtime rt = Runtime.getRuntime();
                // One command array is reused, with only its third slot changing per file.
                // Runtime.exec does not wait, so chmod runs may still be in progress when
                // initSteps returns.
                String cmd[] = new String[3];
                cmd[0] = "chmod";
                cmd[1] = "u+x";
                for (int i = 0; i < binNames.length; i++) {
                    File bin = new File( binDir, binNames[i] );
                    if ( bin.exists() ) {
                        cmd[2]  = bin.getAbsolutePath();
                        rt.exec( cmd );
                    }
                }
                // The doxygen file under bin/vp_windows gets the same chmod when present.
                binDir = new File(installDir , "bin" );
                binDir = new File( binDir, "vp_windows" );
                File bin = new File( binDir, "doxygen" );
                if ( bin.exists() ) {
                    cmd[2] = bin.getAbsolutePath();
                    rt.exec( cmd );
                }
            }
        }  catch (Exception e) {
            Log.info( e );
        }
    }

    @Override
    protected void initStep( Product2 product ) {
        InstallTarget target = product.getInstallerHandler();
        if ( target.isSelected() ) {
            // Only the modeler gets the installation directory as a default install path; other
            // selected products keep whatever path they have.
            if ( product instanceof ModelerProduct && target.getInstallPath() == null ) {
                target.setInstallPath( InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath() );
            }
            ProductRemover.install( product );
        }
    }

    @Override
        protected void finishStep(Product2 product) {
        InstallTarget target = product.getInstallerHandler();
            // A closed page with a selected step keeps it; a page that was not closed, or an
            // unselected step, leads to uninstall.
            if ( !isClosed() || !target.isSelected() ) {
                ProductRemover.uninstall( product );
            }
    }

}
