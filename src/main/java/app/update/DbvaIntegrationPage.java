/*
 * Builds a page of three IDE integration steps that share one database theme, each tied to its own
 * panel factory. Initializing a selected step installs it through ProductRemover. Finishing a step
 * uninstalls it unless the page was closed and the step was selected.
 */
package app.update;

/**
 * The setup page for the DB-VA integration installation.
 */

public class DbvaIntegrationPage extends SetupPage {

  public DbvaIntegrationPage() {
    super("DB-VA Integration", "icon/TitleImage.png");
    this.initialize();
  }

  @Override
  protected final void buildSteps() {

    // Create the Database category.
    final ProductTheme databaseProductTheme = new DbVisualArchitectDescriptor();

    // Add the items to the set.

    // Integrations.
    final Product2 ec = new DbvaEclipseIntegration();
    this.addStep(ec, databaseProductTheme);
    this.registerStepPanel(ec, new EclipsePageFactory());

    final Product2 nb = new DbvaNetBeansIntegration();
    this.addStep(nb, databaseProductTheme);
    this.registerStepPanel(nb, new NetBeansStepProvider());

    final Product2 ij  = new DbvaIntelliJIntegration();
    this.addStep(ij, databaseProductTheme);
    this.registerStepPanel(ij, new SimplePageFactory());

  }

  @Override
  protected void initStep(Product2 step) {
    final InstallTarget it = step.getInstallerHandler();

    // Remove the existing installation.
    if (it.isSelected()) {
      ProductRemover.install(step);
    }
  }

  @Override
  protected void finishStep(Product2 step) {
    final InstallTarget it = step.getInstallerHandler();
    // This keeps a step only when both conditions hold. For example, an unselected step on a
    // closed page is uninstalled. So is any not-yet-installed step of a page that was never
    // closed, since finishSteps only reaches those steps in that case.
    if (!this.isClosed() || !it.isSelected()) {
      ProductRemover.uninstall(step);
    }
  }

}
