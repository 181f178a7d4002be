/*
 * Configures the database plug-in for the NetBeans IDE. It maps the IDE version code found in the
 * install folder to one of several "sde/sdenb*" integration folders. Before the inherited steps
 * run, pre-setup installs the help jar and install adds the plugin. Data, checksum and uninstall
 * paths all sit under "bin/sde".
 */
package app.update;

import com.vp.platform.installer.uninstall.DBVANB;

import java.io.File;

public class DbvaNetBeansIntegration extends AbstractDbvaIntegration {

  public DbvaNetBeansIntegration() {
    super("dbva_integration_nb", IconLoader.getInstance().loadIcon("icon/NetBeans.png"),
        new DbvaNetBeansEdition());
  }

  public boolean isSupported() {
    return (true);
  }

  /**
   * detectVersion reads the IDE install folder and returns a single-character code, and each code
   * selects one folder.
   */
  public String getIntegrationDir() {
    DbvaNetBeansEdition edition = (DbvaNetBeansEdition) getIde();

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
      // Codes 'k' and 'n' share one folder.
      case 'k':
      case 'n':
        return ("sde" + File.separator + "sdenb69");
      // An unrecognised code reuses the same folder as code 'b'.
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
   * The help jar is installed into the IDE folder before the inherited pre-setup runs. This object
   * is passed as the owning product.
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
    return DBVANB.class;
  }
}
