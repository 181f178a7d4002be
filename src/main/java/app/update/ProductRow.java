/*
 * One table row: a product's code, name and edition, taken once at construction.
 */
package app.update;

class ProductRow {

	final String id;

	final String name;

	final String edition;

	final Product2 product;

	public ProductRow(Product2 p) {
		this.id = p.getCode();
		this.name = p.getFullName();
		this.edition = p.getInstallerHandler().getEdition();
		this.product = p;
	}

	/**
	 * For example, name Tool with edition Pro gives "Tool Pro Edition", and edition Simulacian
	 * gives "Tool Simulacian".
	 */
	public String getDisplayName() {
		if("Simulacian".equals(edition)) {
			return name + " " + edition;
		}
		return name + " " + edition + " Edition";
	}
}
