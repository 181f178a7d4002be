/*
 * Configures the NetBeans plug-in product. The version code detected in the IDE install folder
 * maps to one of several "sde/sdenb*" integration folders. Pre-setup installs the help jar and
 * install adds the plugin, each before the inherited step. The short name is used as the shortcut
 * base name, and data, checksum and uninstall paths sit under "bin/sde".
 */
package app.update;

import com.vp.platform.installer.uninstall.SDENB;

import java.io.File;

public class SdeNetBeansIntegration extends AbstractSdeIntegration {

  public SdeNetBeansIntegration() {
    super("sdenb", "SDE-NB", "12.0", "SDE-NB", IconLoader.getInstance()
        .loadIcon("icon/SDENB.jpg"), Editions.DBVA_EDITIONS,
        "http://www.vendor.example/product/sde/nb/editions/",  new DbvaNetBeansEdition());
  }

  public boolean isSupported() {
    return (true);
  }

  /**
   * detectVersion returns a single-character code for the install folder, and each code picks one
   * folder.
   */
  public String getIntegrationDir() {
    switch (DbvaNetBeansEdition.detectVersion(new File(getInstallerHandler().getInstallPath()))) {
      case 'a':
        return ("sde" + File.separator + "sdenb36");
      case 'b':
        return ("sde" + File.separator + "sdenb4");
      case 'c':
        return ("sde" + File.separator + "sdenb41");
      case 'd':
        return ("sde" + File.separator + "sdenb50");
      case 'e':
        return ("sde" + File.separator + "sdenb55");
      case 'f':
        return ("sde" + File.separator + "sdenb60");
      case 'g':
        return ("sde" + File.separator + "sdenb61");
      case 'h':
        return ("sde" + File.separator + "sdenb65");
      case 'i':
        return ("sde" + File.separator + "sdenb67");
      case 'j':
        return ("sde" + File.separator + "sdenb68");
      // Two codes map to the same folder.
      case 'k':
      case 'n':
        return ("sde" + File.separator + "sdenb69");
      // An unknown code falls back to the same folder as code 'b'.
      default:
        return ("sde" + File.separator + "sdenb4");
    }
  }

  public String getMd5Path() {
    return ("bin" + File.separator + "sde" + File.separator + "vpproductmd5.xml");
  }

  public String[] getDataDirectories() {
    return (new String[] {"bin" + File.separator + "sde"});
  }

  public String[] getUninstallDirectories() {
    return (new String[] {"bin" + File.separator + "sde"});
  }

  /**
   * The parent appends ".desktop" to this base name to build the single shortcut.
   */
  @Override
  protected String getShortcutBaseName() {
    return ("SDE_for_NetBeans_" + getShortName());
  }

  public LauncherEntry getUninstallAction() {
    return (null);
  }

  @Override
  public String getLauncherName() {
    return "launcher" + File.separator + "run_sdenb";
  }

  /**
   * The help jar goes into the IDE install path before the inherited pre-setup, with this product
   * passed as owner.
   */
  @Override
  public void onPreSetup() {
    DbvaNetBeansEdition
        .installHelp(getInstallerHandler().getInstallPath(), "vpsdenb", "vpuml-help.jar", this);

    super.onPreSetup();
  }

  /**
   * The plugin is installed into the IDE path first, then the inherited install step runs.
   */
  @Override
  public void onInstall() {
    DbvaNetBeansEdition.installPlugin(getInstallerHandler().getInstallPath());

    super.onInstall();
  }

  public Class getUninstallerClass() {
    return SDENB.class;
  }
}
