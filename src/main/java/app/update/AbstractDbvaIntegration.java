/*
 * Describes a database-tool plug-in for an IDE as an edition product. The IDE's edition Product
 * supplies its name for the full name and is passed to the parent. Subclasses add the IDE-specific
 * folders. No desktop shortcuts and no uninstall launcher are offered.
 */
package app.update;

import javax.swing.Icon;

public abstract class AbstractDbvaIntegration extends AbstractEditionProduct {

  protected AbstractDbvaIntegration(String code, Icon icon, Product edition) {
    super(code, "DB-VA", "12.0", null, "DBVA " + edition.getName() + " Integration", icon,
        Editions.DBVA_EDITIONS, null,
        "http://www.vendor.example/product/uml/editions/", edition);
  }

  @Override
  public final String getCategory() {
    return ("VP");
  }

  /**
   * The name is expected to start with the four-character prefix, so "DBVAX" with edition
   * "Standard" gives "DBVA Standard X". A shorter or null name throws inside substring and falls
   * back to name plus edition.
   */
  @Override
  protected String buildFullName(String name, String edition) {
    try {
      final String prefix = "DBVA";
      return (prefix + " " + edition + " " + name.substring(prefix.length()));
    } catch (Exception e) {
      return (name + " " + edition);
    }
  }

  /**
   * A null result means no desktop shortcut is created for this integration.
   */
  public DesktopEntry[] getDesktopEntries() {
    return (null);
  }

  public final LauncherEntry getUninstallAction() {
    return (null);
  }

}
