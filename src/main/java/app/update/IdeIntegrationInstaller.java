/*
 * Builds a setup page with one step per IDE integration, each made from the install path given to
 * the constructor and grouped under one IdeIntegrationsProduct with its own panel factory. During
 * setup, a selected step is installed through ProductRemover. At finish, a step is uninstalled
 * when the page was not closed or the step is unselected, so leaving the page without closing it
 * uninstalls every step.
 */
package app.update;

/**
 * This class handles the IDE integrations.
 */
public class IdeIntegrationInstaller extends SetupPage
{

    private final String installPath;

    /**
     * Class constructor
     */
    public IdeIntegrationInstaller( String installPath ) {
        super("Acme Modeler IDE Integration", "icon/VPUMLInstallerTopLeftImage40.png", "icon/VPUMLLogo48.png" );
        this.installPath = installPath;
        initialize();
    }


    @Override
        protected final void buildSteps() {

        String vpPath = installPath;

            IdeIntegrationsProduct ideIntegrations = new IdeIntegrationsProduct();

            EclipseIntegration eclipse = new EclipseIntegration( vpPath );
            addStep( eclipse, ideIntegrations );
            registerStepPanel(eclipse, new EclipsePageFactory() );

            VisualStudioIntegration vs = new VisualStudioIntegration( vpPath );
            addStep( vs, ideIntegrations );
            registerStepPanel(vs, new VisualStudioStepProvider());

            NetBeansIntegration nb = new NetBeansIntegration( vpPath );
            addStep( nb, ideIntegrations );
            registerStepPanel(nb, new NetBeansStepProvider());

            IntelliJIntegration intelliJ = new IntelliJIntegration( vpPath );
            addStep( intelliJ, ideIntegrations );
            registerStepPanel(intelliJ, new SimplePageFactory() );
    }

    @Override
        protected void initStep( Product2 product ) {
        if ( product.getInstallerHandler().isSelected() ) {
                ProductRemover.install( product );
        }
    }

    @Override
        protected void finishStep(Product2 product) {
        InstallTarget target = product.getInstallerHandler();
            // Example: a closed page with a selected step keeps the install, while a closed page
            // with an unselected step, or a page that was not closed, uninstalls.
            if ( !isClosed() || !target.isSelected() ) {
                ProductRemover.uninstall( product );
            }
    }
}
