/*
 * Configures the Eclipse plug-in product. Availability.supported drives whether it is supported
 * and visible. On macOS, when unsupported, the product is flagged beta and gets a notice whose
 * "(more details)" text matches the label of the single link from getLinks. The integration folder
 * depends on a workspace-app check and the detected IDE kind.
 */
package app.update;

import com.vp.platform.installer.uninstall.SDEEC;

import java.io.File;

public class SdeEclipseIntegration extends AbstractSdeIntegration {

  public SdeEclipseIntegration() {
    super("sdeec", "SDE-EC", "12.0", "SDE-EC", IconLoader.getInstance()
        .loadIcon("icon/SDEEC.jpg"), Editions.DBVA_EDITIONS,
        "http://www.vendor.example/product/sde/ec/editions/", new EclipseProduct());
  }

  public boolean isSupported() {
    return Availability.supported;
  }

  /**
   * Installable regardless of support; visibility alone hides it when unsupported.
   */
  @Override
  public boolean isInstallable() {
    return true;
  }

  @Override
  public boolean isVisible() {
    return isSupported();
  }

  /**
   * The Mac notice applies only when unsupported, and every other case uses the parent's notice.
   */
  @Override
  public String getNotice() {
    if (!isSupported() && Platform.isMac()) {
      return "SDE-EC is not supported in MacOSX (more details)";
    }
    return super.getNotice();
  }
  
  /**
   * The link label equals the trailing text of the notice, so the notice text can point to this
   * link.
   */
  @Override
  public Link[] getLinks() {
    return new Link[] {new Link("http://www.vendor.example/support/articles/eclipse-in-mac.jsp",
        "(more details)")};
  }

  @Override
  public boolean isBeta() {
    if (!isSupported() && Platform.isMac()) {
      return true;
    }
    return super.isBeta();
  }

  /**
   * A workspace-style install is checked first. Otherwise kind 'b' has its own folder, and a null
   * path or any other kind uses the default.
   */
  public String getIntegrationDir() {
    String installDir = getInstallerHandler().getInstallPath();

    if (installDir != null && ((EclipseProduct) getIde()).isWorkspaceApp(new File(installDir))) {
      return ("sde" + File.separator + "sdeecwsap");
    }

    switch (installDir == null ? ' ' : EclipseProduct.detectKind(new File(installDir))) {
      case 'b':
        return ("sde" + File.separator + "sdeecmyeclipse75");
    }

    return ("sde" + File.separator + "sdeec");
  }

  public String getMd5Path() {
    return ("sde" + File.separator + "vpproductmd5.xml");
  }

  public String[] getDataDirectories() {
    return (new String[] {"sde"});
  }

  public String[] getUninstallDirectories() {
    return (new String[] {"sde"});
  }

  /**
   * Combined with the short name, this becomes the .desktop file base name in the parent's
   * getDesktopEntries.
   */
  @Override
  protected String getShortcutBaseName() {
    return ("SDE_for_Eclipse_" + getShortName());
  }

  public LauncherEntry getUninstallAction() {
    return (null);
  }

  @Override
  public String getLauncherName() {
    return "launcher" + File.separator + "run_sdeec";
  }

  public Class getUninstallerClass() {
    return SDEEC.class;
  }

}
