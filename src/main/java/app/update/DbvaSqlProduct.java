/*
 * Describes the stand-alone SQL tool product. Its code and name are both "dbvasql" and its default
 * edition is "Professional". It has no project file extension and no uninstall launcher. It
 * creates one desktop shortcut named from its short name.
 */
package app.update;

import java.io.File;

public class DbvaSqlProduct extends ProductDescriptor {

  public DbvaSqlProduct() {
    super("dbvasql", "dbvasql", "2.0", null, "DB-VA SQL",
        IconLoader.getInstance().loadIcon("icon/DBVASQL.png"), null, "Professional",
        null);
  }

  public boolean isSupported() {
    return (true);
  }

  public boolean isHidden() {
    return (false);
  }

  public String getSubtitle() {
    return (null);
  }

  /**
   * Returns true for any installer edition other than "Viewer", including a null edition, because
   * equals is called on the literal.
   */
  public boolean isNotViewer() {
    return (!"Viewer".equals(getInstallerHandler().getEdition()));
  }

  /**
   * The SQL tool has no project files.
   */
  public String getExtension() {
    return (null);
  }

  @Override
  protected String buildFullName(String name, String edition) {
    return (name + " " + edition);
  }

  public String getMd5Path() {
    return ("bin" + File.separator + "dbvasql" + File.separator + "dbvasqlinstalled.xml");
  }

  /**
   * The data directories cover all of resources and bin, while uninstall removes only the dbvasql
   * subfolder of each.
   */
  public String[] getDataDirectories() {
    return (new String[] {"resources", "bin"});
  }

  public String[] getUninstallDirectories() {
    return (new String[] {"resources" + File.separator + "dbvasql", "bin" + File.separator + "dbvasql"});
  }

  /**
   * The shortcut label and file name share the short name, with spaces in the label and
   * underscores in the file name.
   */
  public DesktopEntry[] getDesktopEntries() {
    return (new DesktopEntry[] {new DesktopEntry(getCode(), "DB Visual ARCHITECT SQL " + getShortName(),
        "DB_Visual_ARCHITECT_SQL_" + getShortName() + ".desktop")});
  }

  public LauncherEntry getUninstallAction() {
    return (null);
  }

  @Override
  public String getLauncherName() {
    return "launcher" + File.separator + "run_dbvasql";
  }

}
