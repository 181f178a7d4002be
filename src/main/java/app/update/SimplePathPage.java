/*
 * Path page that keeps the base validation and only swaps in a MacExistingPathStep selector,
 * prefilled from the IDE's detected install path.
 */
package app.update;

public class SimplePathPage extends PathSelectionPage {

    protected SimplePathPage(InstallTarget target) {
        super(target);
    }

    @Override
    protected PathSelector createPathField(ProductInfo5 product) {
        return new MacExistingPathStep(product.getEditionName(), product.getIde().findInstallPath(), product.getIde());
    }
}
