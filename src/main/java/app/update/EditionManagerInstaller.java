/*
 * Sets up a page that lists ModelerProduct, LogizianProduct and AgilianProduct as steps, each with
 * a default edition row. The modeler's install target also gets four IDE integration children,
 * each built from the modeler's edition; these children are not registered as steps of their own.
 * When steps are set up, each selected step has its edition saved, is registered as installed and
 * has its shortcuts handled, in that order. Finishing a step does nothing.
 */
package app.update;

import java.util.Iterator;

/**
 * This class configures the Product Edition Manager.
 */
public class EditionManagerInstaller extends SetupPage {
    /**
     * Class constructor
     */
    public EditionManagerInstaller() {
        super("Product Edition Manager", "icon/EditionManager_size48.png", "icon/EditionManager.png" );
        initialize();
    }

    @Override
    protected final void buildSteps() {
        IdeIntegrationsProduct ideIntegrations = new IdeIntegrationsProduct();

        LogizianCategory logizianCategory = new LogizianCategory();
        AgilianCategory agilianCategory = new AgilianCategory();

        Product2 product = new ModelerProduct();
        addStep( product, ideIntegrations );
        registerStepPanel( product, new DefaultEditionRowFactory() );
        InstallTarget target = product.getInstallerHandler();
            target.addChild(new EclipseIntegration(product.getEdition()));
            target.addChild(new VisualStudioIntegration(product.getEdition()));
            target.addChild(new NetBeansIntegration(product.getEdition()));
            target.addChild(new IntelliJIntegration(product.getEdition()));

        LogizianProduct logizian = new LogizianProduct();
        addStep( logizian, logizianCategory );
        registerStepPanel( logizian, new DefaultEditionRowFactory() );

        AgilianProduct agilian = new AgilianProduct();
        addStep( agilian, agilianCategory );
        registerStepPanel( agilian, new DefaultEditionRowFactory() );

    }

    @Override
        protected void initSteps() {
            // stepIterator() may return null, and then no step is set up; each element is cast to
            // Product2, so every registered step must be one.
            Iterator it = stepIterator();
            if ( it != null )  {
                while ( it.hasNext() ) {
                    initStep( (Product2) it.next() );
                }
            }
        }

    @Override
    protected void initStep( Product2 product ) {
      if (product.getInstallerHandler().isSelected()) {
        EditionPropertiesManager.saveEdition(product);

        InstallationRegistry.registerProduct(product);

        ShortcutManager.onProductInstalled(product);
      }
    }

    @Override
        protected void finishStep(Product2 product) {
    }

}
