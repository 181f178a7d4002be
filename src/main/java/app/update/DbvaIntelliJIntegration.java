/*
 * Configures the database plug-in for the IntelliJ IDE, with fixed folders under "bin/sde". It
 * copies a repacked orm.jar into the IDE's plugin lib folder on install and removes it on
 * uninstall. Each of these steps runs before the inherited install or uninstall step.
 */
package app.update;

import com.vp.platform.installer.uninstall.DBVAIJ;

import java.io.File;

public class DbvaIntelliJIntegration extends AbstractDbvaIntegration {

  public DbvaIntelliJIntegration() {
    super("dbva_integration_ij", IconLoader.getInstance().loadIcon("icon/IntelliJ.png"),
        new IntelliJProduct());
  }

  public boolean isSupported() {
    return (true);
  }

  public String getIntegrationDir() {
    return ("sde" + File.separator + "sdeij");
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
   * The lib path is built from the IDE install path. orm.jar is repacked from the installer's own
   * installation directory into it, then the inherited install runs.
   */
  @Override
  public void onInstall() {
    String installDir = getInstallerHandler().getInstallPath();
    String libDir =
        installDir + File.separator + "plugins" + File.separator + "sdeIJ" + File.separator + "lib";

    IntelliJProduct
        .repackOrmJar(InstallerEnvironment.getInstance().getInstallationDirectory(), libDir);

    super.onInstall();
  }

  /**
   * Only orm.jar is deleted from the plugin lib folder. The rest is left to the inherited
   * uninstall, which runs afterwards.
   */
  @Override
  public void onUninstall() {
    String installDir = getInstallerHandler().getInstallPath();
    String libDir =
        installDir + File.separator + "plugins" + File.separator + "sdeIJ" + File.separator + "lib";

    InstallerEnvironment.getInstance().deleteFile(new File(libDir, "orm.jar"));

    super.onUninstall();
  }

  public Class getUninstallerClass() {
    return DBVAIJ.class;
  }
}
