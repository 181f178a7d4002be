/*
 * Configures the IntelliJ plug-in product, with fixed folders under "bin/sde". On install a
 * repacked orm.jar is copied into the IDE's plugin lib folder, and on uninstall it is deleted,
 * each before the inherited step runs. The short name is used as the shortcut base name that the
 * parent turns into one desktop entry.
 */
package app.update;

import com.vp.platform.installer.uninstall.SDEIJ;

import java.io.File;

public class SdeIntelliJIntegration extends AbstractSdeIntegration {

  public SdeIntelliJIntegration() {
    super("sdeij", "SDE-IJ", "12.0", "SDE-IJ", IconLoader.getInstance()
        .loadIcon("icon/SDEIJ.jpg"), Editions.DBVA_EDITIONS,
        "http://www.vendor.example/product/sde/ij/editions/", new IntelliJProduct());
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
   * The lib path is built from the IDE install path. orm.jar is repacked from the installer's
   * installation directory into it, and only then does the inherited install run.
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
   * Only orm.jar is removed here, and the inherited uninstall then handles the data folders.
   */
  @Override
  public void onUninstall() {
    String installDir = getInstallerHandler().getInstallPath();
    String libDir =
        installDir + File.separator + "plugins" + File.separator + "sdeIJ" + File.separator + "lib";

    InstallerEnvironment.getInstance().deleteFile(new File(libDir, "orm.jar"));

    super.onUninstall();
  }

  /**
   * The parent appends ".desktop" to this base name for the single desktop shortcut.
   */
  @Override
  protected String getShortcutBaseName() {
    return ("SDE_for_IntelliJ_IDEA_" + getShortName());
  }

  public LauncherEntry getUninstallAction() {
    return (null);
  }

  @Override
  public String getLauncherName() {
    return "launcher" + File.separator + "run_sdeij";
  }

  public Class getUninstallerClass() {
    return SDEIJ.class;
  }

}
