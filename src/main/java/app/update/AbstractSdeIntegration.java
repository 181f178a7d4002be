/*
 * Describes an IDE plug-in as an edition product, built from the IDE Product passed in. Subclasses
 * supply the IDE-specific folders and a shortcut file base name, which getDesktopEntries turns
 * into a single desktop entry. The full name joins the edition right after the three-character
 * prefix.
 */
package app.update;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

public abstract class AbstractSdeIntegration extends AbstractEditionProduct {

  protected AbstractSdeIntegration(String code, String name, String version, String shortName,
      Icon icon, String[] editions, String purchaseUrl, Product edition) {
    super(code, name, version, shortName, "SDE for " + edition.getName(), icon, editions, null, purchaseUrl, edition);
  }

  @Override
  public final String getCategory() {
    return ("VP");
  }

  /**
   * No space is added before the rest of the name, so "SDE-EC" with "Professional" gives "SDE
   * Professional-EC". A name shorter than the prefix is logged and falls back to name plus
   * edition.
   */
  @Override
  protected String buildFullName(String name, String edition) {
    try {
      final String prefix = "SDE";
      return (prefix + " " + edition + name.substring(prefix.length()));
    } catch (Exception e) {
      Log.error(e);
      return (name + " " + edition);
    }
  }

  /**
   * Base name of the .desktop file. getDesktopEntries adds the extension.
   */
  protected abstract String getShortcutBaseName();

  public DesktopEntry[] getDesktopEntries() {
    // replaceAll treats "/" as a regex, which here matches a literal slash, so "A/B 12.0" becomes
    // "A and B 12.0".
    final String name = getFullNameWithVersion().replaceAll("/", " and ");
    final String baseName = getShortcutBaseName();

    Collection shortcutList = new ArrayList();
    shortcutList.add(new DesktopEntry(getCode(), name, baseName + ".desktop"));

    // The list holds exactly one entry, so the array returned always has length one.
    DesktopEntry[] shortcutArray = new DesktopEntry[shortcutList.size()];

    shortcutList.toArray(shortcutArray);

    return (shortcutArray);
  }

}
