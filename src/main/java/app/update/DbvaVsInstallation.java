/*
 * Integrates the database plug-in into the Windows IDE whose settings come from EnvironmentSetup.
 * The constructor registers a VsInstallListener on the installer handler. isSupported, isVisible,
 * getNotice and isBeta all depend on which IDE editions and install folders are detected, and on
 * the user's admin rights. onInstall pauses the installer project while VsSetupRunner runs, either
 * inline or on its own thread.
 */
package app.update;

import com.vp.platform.installer.uninstall.DBVAVS;

import java.io.File;

public class DbvaVsInstallation extends DbvaProduct {

  public DbvaVsInstallation() {
    super("dbvavs", "DBVA-VS", "DBVA-VS", IconLoader.getInstance().loadIcon("icon/DBVAVS.png"),
        EnvironmentSetup.getInstance());
    getInstallerHandler().addListener(new VsInstallListener(this, (EnvironmentSetup) getIde()));
  }

  public boolean isSupported() {
    EnvironmentSetup settings = (EnvironmentSetup) getIde();
    // Supported when the detected IDE has at least one of the six listed editions.
    return settings.hasStandardEdition() || settings.hasProfessionalEdition()
        || settings.hasEnterpriseEdition() || settings.hasUltimateEdition()
        || settings.hasCommunityEdition() || settings.hasEvaluationEdition();
  }

  @Override
  public boolean isInstallable() {
    return Platform.isWindows();
  }

  /**
   * The product is shown only while supported and while the installer has no installed directory
   * yet.
   */
  @Override
  public boolean isVisible() {
    return isSupported() && getInstallerHandler().getInstalledDirectory() == null;
  }

  /**
   * The checks run in a fixed order: unsupported, then not an administrator, then not installed,
   * and each returns its own message. When supported, run as administrator and installed, the
   * result is null.
   */
  @Override
  public String getNotice() {
    if (!isSupported()) {
      return "DBVA-VS requires Standard Edition or above of Visual Studio";
    } else if (!getInstallerHandler().isAdministrator()) {
      return "DBVA-VS can only be installed by the user with Computer administrator account";
    } else if (!getInstallerHandler().isInstalled()) {
      EnvironmentSetup settings = (EnvironmentSetup) getIde();

      String vs2003Path = settings.getVs2003Dir();
      String vs2005Path = settings.getVs2005Dir();
      String vs2008Path = settings.getVs2008Dir();
      String vs2010Path = settings.getVs2010Dir();
      String vs2012Path = settings.getVs2012Dir();

      String installPath = null;
      String vsName = null;
      StringBuffer message = new StringBuffer();

      // The chain takes the first folder found, oldest first. When all five exist it uses a
      // generic name but still the oldest folder's path.
      if (vs2003Path != null && vs2005Path != null && vs2008Path != null && vs2010Path != null
          && vs2012Path != null) {
        // all vs exists
        installPath = vs2003Path;
        vsName = "Visual Studio";
      } else if (vs2003Path != null) {
        installPath = vs2003Path;
        vsName = "Visual Studio .NET 2003";
      } else if (vs2005Path != null) {
        installPath = vs2005Path;
        vsName = "Visual Studio 2005";
      } else if (vs2008Path != null) {
        installPath = vs2008Path;
        vsName = "Visual Studio 2008";
      } else if (vs2010Path != null) {
        installPath = vs2010Path;
        vsName = "Visual Studio 2010";
      } else if (vs2012Path != null) {
        installPath = vs2012Path;
        vsName = "Visual Studio 2012";
      }

      // With no folder found, the empty buffer is returned as "" rather than null.
      if (installPath != null) {
        // If canonicalisation fails the raw path is kept.
        try {
          installPath = new File(installPath).getCanonicalPath();
        } catch (Exception e) {
        }

        message.append(vsName);
        message.append(" has been installed the ");
        // If reading the suite info fails it is logged and that part is skipped, so the message
        // still ends with the quoted path, as in <name> has been installed the "<product>" in
        // "<path>".
        try {
          SuiteProductInfo[] products =
              InstallationRegistry.readSuiteProductInfos(new File(installPath));
          message.append("\"");
          message.append(products[0].getProductName());
          message.append("\" in ");
        } catch (Exception e) {
          Log.error(e);
        }
        message.append("\"");
        message.append(installPath);
        message.append("\"");
      }
      return (message.toString());
    }
    return (null);
  }

  /**
   * Marked beta unless the user is an administrator and the product is already installed.
   */
  @Override
  public boolean isBeta() {
    if (getInstallerHandler().isAdministrator() && getInstallerHandler().isInstalled()) {
      return false;
    }
    return true;
  }

  /**
   * The version code for the install path picks the folder, and any unmatched code falls back to
   * the same folder as code 'a'.
   */
  public String getIntegrationDir() {
    switch (((EnvironmentSetup) getIde()).getVersionCode(this.getInstallerHandler().getInstallPath())) {
      case 'a':
        return ("sde" + File.separator + "sdevs");
      case 'b':
        return ("sde" + File.separator + "sdevs2005");
      case 'c':
        return ("sde" + File.separator + "sdevs2008");
      case 'd':
        return ("sde" + File.separator + "sdevs2010");
      case 'e':
        return ("sde" + File.separator + "sdevs2012");
      case 'f':
        return ("sde" + File.separator + "sdevs2013");
    }
    return ("sde" + File.separator + "sdevs");
  }

  public String getMd5Path() {
    return ("dbva" + File.separator + "vpproductmd5.xml");
  }

  public String[] getDataDirectories() {
    return (new String[] {"sde"});
  }

  public String[] getUninstallDirectories() {
    return (new String[] {"sde"});
  }

  /**
   * Returning null is fine here because this class also overrides getDesktopEntries, so the
   * parent's shortcut code that would use this name does not run.
   */
  @Override
  protected String getShortcutBaseName() {
    return null;
  }

  /**
   * The installer project is paused before setup. In asynchronous mode the runner starts on a new
   * thread and resume is not called here. In synchronous mode the runner finishes first and the
   * project is then resumed. super.onInstall runs in both cases, so in asynchronous mode it may
   * run before setup ends.
   */
  @Override
  public void onInstall() {
    Log.info(">>>> Install DBVA-VS: " + getInstallerHandler().isAdministrator() + ", "
        + getInstallerHandler().isInstalled());

    InstallerEnvironment.getInstance().getProject().pause();
    Runnable runnable = new VsSetupRunner(this);

    if (InstallerEnvironment.getInstance().getProject().isAsynchronous()) {
      new Thread(runnable).start();
    } else {
      runnable.run();

      InstallerEnvironment.getInstance().getProject().resume();
    }

    super.onInstall();
  }

  /**
   * The IDE integration registered for the install path is removed before the inherited uninstall.
   */
  @Override
  public void onUninstall() {
    EnvironmentSetup settings = (EnvironmentSetup) getIde();
    settings.removeIntegration(getInstallerHandler().getInstallPath());

    super.onUninstall();
  }

  public LauncherEntry getUninstallAction() {
    return (null);
  }

  @Override
  public String getLauncherName() {
    return "launcher" + File.separator + "run_sdevs";
  }

  public Class getUninstallerClass() {
    return DBVAVS.class;
  }

}
