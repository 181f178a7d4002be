package app.update;

/**
 * License server entry with nothing to install and four desktop shortcuts.
 */
public class FloatingLicenseServer extends ProductDescriptor {

  public static final String PRODUCT_ID = "vpfls";

  public FloatingLicenseServer() {
    super(PRODUCT_ID, PRODUCT_ID, "12.0", null, "Floating License Server",
        IconLoader.getInstance().loadIcon("icon/LicenseServer.png"), null, "Professional",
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
   * A server has no editor and no project files.
   */
  public boolean isNotViewer() {
    return (false);
  }

  public String getExtension() {
    return (null);
  }
  
  @Override
  protected String buildFullName(String name, String edition) {
    return (name + " " + edition);
  }

  /**
   * Null paths mean no checksum file and no folders to install or remove.
   */
  public String getMd5Path() {
    return (null);
  }

  public String[] getDataDirectories() {
    return (null);
  }

  public String[] getUninstallDirectories() {
    return (null);
  }

  /**
   * File names must be unique per shortcut; the admin entry's name includes the short name, unlike
   * the others.
   */
  public DesktopEntry[] getDesktopEntries() {
    String fullName = getFullNameWithVersion();

    return (new DesktopEntry[] {
        new DesktopEntry(
            "floatinglicense_start",
            "Start " + fullName,
            "Start " + fullName + ".desktop"
        ),
        new DesktopEntry(
            "floatinglicense_shutdown",
            "Shutdown " + fullName,
            "Shutdown " + fullName + ".desktop"
        ),
        new DesktopEntry(
            "floatinglicense_config",
            getFullName() + " Configuration " + getShortName(),
            fullName + " Configuration.desktop"
        ),
        new DesktopEntry(
            "floatinglicense_admin",
            getFullName() + " Administration " + getShortName(),
            getFullName() + " Administration " + getShortName() + ".desktop"
        )
    });
  }

  public LauncherEntry getUninstallAction() {
    return (null);
  }

}
