/*
 * Implements PropertyHandler with no effect: readEdition gives null, and writing or clearing
 * leaves the map unchanged.
 */
package app.update;

import java.util.Properties;

public class NullPropertyHandler implements PropertyHandler {

  public String readEdition(Product2 product, Properties p) {
    return (null);
  }

  public void writeProperties(Product2 product, Properties p) {
  }

  public void clearProperties(Product2 product, Properties p) {
  }

}
