/*
 * Keeps a product's edition in a Properties map under configurable keys, plus a pair of shared
 * alias keys that only one product owns at a time. readEdition falls back to the alias edition
 * when its own key is empty and the alias names this product. writeProperties claims the alias
 * only when it is free or already names this product. A legacy alias value is treated as one
 * current product name in both directions.
 */
package app.update;

import java.util.Properties;

public class ProductPropertyHandler implements PropertyHandler {

  private final String productKey;
  private final String editionKey;
  private final String productAliasKey;
  private final String editionAliasKey;
  private final boolean aliasEnabled;

  public ProductPropertyHandler(boolean aliasEnabled, String productKey, String editionKey,
      String productAliasKey, String editionAliasKey) {
    this.aliasEnabled = aliasEnabled;
    this.productKey = productKey;
    this.editionKey = editionKey;
    this.productAliasKey = productAliasKey;
    this.editionAliasKey = editionAliasKey;
  }

  /**
   * An empty string is handled like a missing key. For example, with editionKey unset and the
   * alias key holding this product's category, the alias edition key is used.
   */
  public String readEdition(Product2 product, Properties p) {
    String edition = p.getProperty(editionKey);

    if (edition == null || edition.length() == 0) {
      String productCode = product.getCategory();

      if (productCode != null) {
        String aliasValue = p.getProperty(productAliasKey);
        
        if ("BP-VA".equals(aliasValue)) {
          aliasValue = "Logizian";
        }

        if (productCode.equals(aliasValue)) {
          edition = p.getProperty(editionAliasKey);
        }
      }
    }

    // These remaps apply to whichever key supplied the edition, and to a null edition they do
    // nothing.
    if (product != null) {
      if ("Logizian".equals(product.getDisplayName())) {
        if ("Animacian".equals(edition)) {
          edition = "Simulacian";
        }
      } else if ("Agilian".equals(product.getDisplayName())) {
        if ("Professional".equals(edition)) {
          edition = "Simulacian";
        }
      }
    }

    return (edition);
  }

  public void writeProperties(Product2 product, Properties p) {
    String productCode = product.getCategory();
    String productEdition = product.getInstallerHandler().getEdition();

    p.put(productKey, productCode);
    
    // The legacy edition is copied only if editionKey is still unset, so an existing value is
    // never overwritten.
    if (productCode == "Logizian") {
      // Moves the BP-VA edition over to the edition key
      p.remove("BP-VAproduct");
      
      String legacyEdition = p.getProperty("BP-VAedition");
      
      if (legacyEdition != null && p.getProperty(editionKey) == null) {
        p.put(editionKey, legacyEdition);
      }
    }

    // With aliases enabled, a non-null installer edition replaces the migrated value written
    // above.
    if (aliasEnabled) {
      if (productEdition != null) {
        p.put(editionKey, product.getInstallerHandler().getEdition());
      }
    }

    String aliasValue = p.getProperty(productAliasKey);
    // The alias is written when the key is free. If it already names a different product, for
    // example "X", both alias keys are left alone.
    boolean writeAlias = (aliasValue == null);

    if (!writeAlias) {
      // Treats BP-VA as Logizian
      if ("BP-VA".equals(aliasValue)) {
        aliasValue = "Logizian";
      }

      writeAlias = productCode.equals(aliasValue);
    }

    if (writeAlias) {
      p.put(productAliasKey, productCode);

      if (aliasEnabled) {
        if (productEdition != null) {
          p.put(editionAliasKey, productEdition);
        }
      }
    }
  }

  /**
   * Alias keys are left in place, so another product's later read can still find them.
   */
  public void clearProperties(Product2 product, Properties p) {
    p.remove(productKey);
    p.remove(editionKey);
  }

}
