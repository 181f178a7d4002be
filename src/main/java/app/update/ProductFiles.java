/*
 * Pairs a product with the file mappings to copy for it, where a null mappings array means nothing
 * to copy. It also keeps the FileInstallPage that created it.
 */
package app.update;

class ProductFiles {

    public FileMapping[] getMappings() {
        return mappings;
    }

    public Product2 getProduct() {
        return product;
    }

    private Product2 product;

    private FileMapping[] mappings;

    final FileInstallPage owner;

    public ProductFiles(FileInstallPage owner, Product2 product, FileMapping[] mappings) {
        this.owner = owner;
        this.product = product;
        this.mappings = mappings;
    }

}
