/*
 * Configures the database plug-in for an Eclipse-family IDE. It picks the integration folder from
 * the platform and the detected IDE kind, and names the data, checksum and uninstall folders under
 * "sde".
 */
package app.update;

import com.vp.platform.installer.uninstall.DBVAEC;

import java.io.File;

public class DbvaEclipseIntegration extends AbstractDbvaIntegration {

  public DbvaEclipseIntegration() {
    super("dbva_integration_ec", IconLoader.getInstance().loadIcon("icon/Eclipse.png"),
        new EclipseProduct());
  }

  public boolean isSupported() {
    return (true);
  }

  /**
   * The two platforms use different folder roots: "integration" on macOS and "sde" elsewhere.
   */
  public String getIntegrationDir() {
    if (Platform.isMac()) {
      // On macOS the install path goes straight into new File without a null check. A kind of 'b'
      // selects its own folder, and every other kind uses the default.
      switch (EclipseProduct.detectKind(new File(getInstallerHandler().getInstallPath()))) {
        case 'b':
          return ("integration" + File.separator + "vpumlecmyeclipse75");
        default:
          return ("integration" + File.separator + "vpumlec");
      }
    } else {
      String installDir = getInstallerHandler().getInstallPath();

      // A workspace-style install is checked first and wins over the kind check below.
      if (installDir != null
          && ((EclipseProduct) getIde()).isWorkspaceApp(new File(installDir))) {
        return ("sde" + File.separator + "sdeecwsap");
      }

      // A null install path maps to a blank kind, which lands on the default folder.
      switch (installDir == null ? ' ' : EclipseProduct.detectKind(new File(installDir))) {
        case 'b':
          return ("sde" + File.separator + "sdeecmyeclipse75");
        default:
          return ("sde" + File.separator + "sdeec");
      }
    }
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

  public Class getUninstallerClass() {
    return DBVAEC.class;
  }
}
