package app.update;

import java.util.Properties;

/**
 * Reads, writes and clears a product's edition and product keys in a Properties map.
 */
public interface PropertyHandler {

  public String readEdition(Product2 product, Properties p);

  void writeProperties(Product2 product, Properties p);

  void clearProperties(Product2 product, Properties p);

}
