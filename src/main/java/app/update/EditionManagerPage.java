/*
 * Builds an edition manager page with a suite step, four IDE integration steps and two more steps,
 * spread over three themes and all using the default edition row factory. Each IDE integration's
 * install target gets child products, and initStep walks them to save editions for the selected
 * ones. Initialization here replaces the base sequence with per-step work only. Finishing a step
 * does nothing, so the shutdown hook leaves every product as it is.
 */
package app.update;

import java.util.Iterator;

/**
 * The setup page for the product edition manager.
 */

public class EditionManagerPage extends SetupPage {

    public EditionManagerPage() {
        super("Product Edition Manager", "icon/EditionManager_size48.png", "icon/EditionManager.png");
        this.initialize();
    }

    @Override
    protected final void buildSteps() {

        // Create the product themes.
        final ProductTheme idePt = new IdeIntegrationsProduct();
        final ProductTheme logPt = new LogizianCategory();
        final ProductTheme agliPt = new AgilianCategory();

        // Add the items to the set.

        // Modeling suite.
        final Product2 suiteEnt = new ModelerProduct();
        // The suite step shares the IDE theme with the integrations. addStep re-sorts the list
        // with PageOrderComparator after every add, so the order of these calls does not decide
        // the display order.
        this.addStep(suiteEnt, idePt);
        this.registerStepPanel(suiteEnt, new DefaultEditionRowFactory());

        // IDE Integrations.
        // Eclipse
        final Product2 ecEnt = new EclipseIntegration("Enterprise");
        this.addStep(ecEnt, idePt);
        this.registerStepPanel(ecEnt, new DefaultEditionRowFactory());
        // Children are attached to the install target, not added as page steps. They get no panel
        // of their own and are reached only through getChildren, as in initStep and the base
        // class's step name and flagged item walks.
        final InstallTarget ecIta = ecEnt.getInstallerHandler();
        ecIta.addChild(new SdeEclipseIntegration());
        ecIta.addChild(new DbvaEclipseProduct());
        ecIta.addChild(new DbvaEclipseIntegration());

        // Visual Studio
        final Product2 vsENT = new VisualStudioIntegration("Enterprise");
        this.addStep(vsENT, idePt);
        this.registerStepPanel(vsENT, new DefaultEditionRowFactory());
        final InstallTarget vsIta = vsENT.getInstallerHandler();
        vsIta.addChild(new SdeVsProduct());
        vsIta.addChild(new DbvaVsInstallation());

        // NetBeans
        final Product2 nbEnt = new NetBeansIntegration("Enterprise");
        this.addStep(nbEnt, idePt);
        this.registerStepPanel(nbEnt, new DefaultEditionRowFactory());
        final InstallTarget nbIta = nbEnt.getInstallerHandler();
        nbIta.addChild(new SdeNetBeansIntegration());
        nbIta.addChild(new DbvaNetBeansProduct());
        nbIta.addChild(new DbvaNetBeansIntegration());

        // IntelliJ
        final Product2 ijEnt = new IntelliJIntegration("Enterprise");
        this.addStep(ijEnt, idePt);
        this.registerStepPanel(ijEnt, new DefaultEditionRowFactory());
        final InstallTarget ijIta = ijEnt.getInstallerHandler();
        ijIta.addChild(new SdeIntelliJIntegration());
        ijIta.addChild(new DbvaIntelliJProduct());
        ijIta.addChild(new DbvaIntelliJIntegration());

        // Logizian.
        final Product2 ltENT = new LogizianProduct();
        this.addStep(ltENT, logPt);
        this.registerStepPanel(ltENT, new DefaultEditionRowFactory());

        // Agilian
        final Product2 agiENT = new AgilianProduct();
        this.addStep(agiENT, agliPt);
        this.registerStepPanel(agiENT, new DefaultEditionRowFactory());

    }

    @Override
    protected void initSteps() {
        // Unlike the base initSteps, this does not flush pending desktop tasks or initialize the
        // launcher. It only calls initStep for each step in sorted order.
        final Iterator iterator = this.stepIterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                this.initStep((Product2) iterator.next());
            }
        }
    }

    @Override
    protected void initStep(Product2 step) {
        // A step that is neither selected nor removed is skipped. A step that is removed but not
        // selected still saves the editions of its selected children, but it is not registered and
        // gets no shortcut update.
        if (step.getInstallerHandler().isSelected() || step.getInstallerHandler().isRemoved()) {
            if (step.getInstallerHandler().isSelected()) {
                EditionPropertiesManager.saveEdition(step);
            }

            // Check for children.
            final Iterator iTis = step.getInstallerHandler().getChildren();
            if (iTis != null) {
                while (iTis.hasNext()) {
                    final Product2 it = (Product2) iTis.next();
                    if (it.getInstallerHandler().isSelected()) {
                        EditionPropertiesManager.saveEdition(it);
                    }
                }
            }

            // Registration and the shortcut update run only for a selected step, after all the
            // editions have been saved.
            if (step.getInstallerHandler().isSelected()) {

                // Register the product.
                InstallationRegistry.registerProduct(step);

                // Update the shortcut.
                ShortcutManager.onProductInstalled(step);
            }
        }
    }

    /**
     * Empty, so the rollback that the shutdown hook runs through finishSteps changes nothing for
     * this page.
     */
    @Override
    protected void finishStep(Product2 step) {
    }

}
