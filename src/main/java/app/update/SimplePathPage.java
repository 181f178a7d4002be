package app.update;

/**
 * Path step that uses the Mac-style existing-path selector.
 */
public class SimplePathPage extends PathSelectionPage {

    protected SimplePathPage(InstallTarget edition) {
        super(edition);
    }

    @Override
    protected PathSelector createPathField(IdeProduct product) {
        return new MacExistingPathStep(product.getProductLabel(), product.getProductKind().findInstallPath(), product.getProductKind());
    }
}
