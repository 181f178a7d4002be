/*
 * Pairs a product's ProductInfo5 with its VersionResult in two public final fields.
 */
package app.update;

public class ProductEntry2 {
	public final ProductInfo5	info;
	public final VersionResult	settings;

	public ProductEntry2(ProductInfo5 info, VersionResult settings) {
		super();
		this.info = info;
		this.settings = settings;
	}
}
