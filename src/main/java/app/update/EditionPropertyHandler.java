/*
 * Reads and writes a product's edition in a Properties map. The category-prefixed key wins over a
 * plain "edition" key, and some old edition values are remapped by display name. The
 * editionChanged flag links the two steps: a remap seen in readEdition makes writeProperties write
 * the edition back even when overriding is off.
 */
package app.update;

import java.util.Properties;

public class EditionPropertyHandler implements PropertyHandler {

  private final boolean overrideEdition;
  /**
   * Set by readEdition and never cleared, so once a remap happens every later write on this
   * handler writes the edition.
   */
  private boolean editionChanged = false;

  public EditionPropertyHandler(boolean overrideEdition) {
    this.overrideEdition = overrideEdition;
  }

  /**
   * With a category of "VP" the key read first is "VPedition". A missing value falls back to
   * "edition", and a null there stays null.
   */
  public String readEdition(Product2 product, Properties p) {
    String edition = (String) p.get(product.getCategory() + "edition");

    // fall back to the unprefixed key
    if (edition == null) {
      edition = (String) p.get("edition");
    }

    if ("Logizian".equals(product.getDisplayName())) {
      if ("Animacian".equals(edition)) {
        edition = "Simulacian";
      }
    } else if ("Agilian".equals(product.getDisplayName())) {
      if ("Professional".equals(edition)) {
        edition = "Simulacian";
      }
    } else if ("VP".equals(product.getDisplayName())) {
      if ("Simulacian".equals(edition)) {
        edition = "Enterprise";
        editionChanged = true;
      } else if ("Analyst".equals(edition)) {
        edition = "Standard";
        editionChanged = true;
      }
    }

    return (edition);
  }

  /**
   * "product" is always set to the category. "edition" is written only when overriding or after a
   * flagged remap, and only if the installer edition is not null.
   */
  public void writeProperties(Product2 product, Properties p) {
    String code = product.getCategory();
    String editionName = product.getInstallerHandler().getEdition();

    p.put("product", code);

    if (overrideEdition || editionChanged) {
      if (editionName != null) {
        p.put("edition", editionName);
      }
    }
  }

  /**
   * Both keys are removed no matter which product is passed.
   */
  public void clearProperties(Product2 product, Properties p) {
    p.remove("product");
    p.remove("edition");
  }

}
