/*
 * Installer component for the IDE integration, backed by the shared EnvironmentSetup held as its
 * IDE. Support, visibility, beta status and the user notice come from that environment and from
 * the installer handler's admin and installed state. Installing pauses the installer project and
 * runs the setup program through VsSetupRunner, on a new thread when the project is asynchronous.
 * Uninstalling removes the integration from the recorded install path, and the integration
 * directory is chosen from a version code read for that path.
 */
package app.update;

import com.vp.platform.installer.uninstall.VPUMLVS;

import java.io.File;

public class VisualStudioIntegration extends IdeIntegration {

    public static final String COMPONENT_NAME = "vp_integration_vs";

    public VisualStudioIntegration(String installDir) {
        super(
            COMPONENT_NAME,
            IconLoader.getInstance().loadIcon("icon/VisualStudio.png"),
            EnvironmentSetup.getInstance(),
            installDir
        );
        // The listener is added after super() so getIde() already holds the
        // EnvironmentSetup created above; the cast relies on that.
        VsInstallListener listener =
                new VsInstallListener(this, (EnvironmentSetup) getIde());
        getInstallerHandler().addListener(listener);
    }

    /**
     * True if any of the six versions reports support; the order of the checks only affects which
     * calls are made.
     */
    public boolean isSupported() {
        EnvironmentSetup environ;
        environ = (EnvironmentSetup) getIde();
        return (
            environ.isVs2013Supported() ||
            environ.isVs2012Supported() ||
            environ.isVs2010Supported() ||
            environ.isVs2008Supported() ||
            environ.isVs2005Supported() ||
            environ.isVs2003Supported()
        );
    }

    @Override
    public boolean isInstallable() {
        // Depends only on the operating system, whatever isSupported returns.
        return Platform.isWindows();
    }

    @Override
    public boolean isVisible() {
        // Hidden once the handler reports an installed directory, so an existing installation is
        // not offered again.
        return (
            isSupported() &&
            getInstallerHandler().getInstalledDirectory() == null
        );
    }

    @Override
    public String getNotice() {
        // The checks run in order, so an unsupported environment reports that even to a
        // non-administrator; once installed, the result is null.
        if (!isSupported()) {
            return "Acme Modeler Visual Studio Integration requires Standard "
                    + "Edition or above of Visual Studio"
            ;
        }

        if (!getInstallerHandler().isAdministrator()) {
            return "Acme Modeler Visual Studio Integration can only be installed "
                    + "by the user with Computer administrator account"
            ;
        }

        if (!getInstallerHandler().isInstalled()) {
            EnvironmentSetup environ;
            String vs2003Dir;
            String vs2005Dir;
            String vs2008Dir;
            String vs2010Dir;
            String vs2012Dir;
            String vsName;
            String vsDir;
            StringBuffer notice;
            SuiteProductInfo[] suites;

            vsDir = null;
            vsName = null;
            notice = new StringBuffer();
            environ = (EnvironmentSetup) getIde();
            vs2003Dir = environ.getVs2003Dir();
            vs2005Dir = environ.getVs2005Dir();
            vs2008Dir = environ.getVs2008Dir();
            vs2010Dir = environ.getVs2010Dir();
            vs2012Dir = environ.getVs2012Dir();

            // When all five directories are found, the generic name is paired with the 2003
            // directory. Otherwise the oldest version found wins: with 2008 and 2012 present, 2008
            // is used. The 2013 directory is not consulted here.
            if (
                vs2003Dir != null && vs2005Dir != null && vs2008Dir != null &&
                vs2010Dir != null && vs2012Dir != null
            ) {
                vsDir = vs2003Dir;
                vsName = "Visual Studio";
            } else if (vs2003Dir != null) {
                vsDir = vs2003Dir;
                vsName = "Visual Studio .NET 2003";
            } else if (vs2005Dir != null) {
                vsDir = vs2005Dir;
                vsName = "Visual Studio 2005";
            } else if (vs2008Dir != null) {
                vsDir = vs2008Dir;
                vsName = "Visual Studio 2008";
            } else if (vs2010Dir != null) {
                vsDir = vs2010Dir;
                vsName = "Visual Studio 2010";
            } else if (vs2012Dir != null) {
                vsDir = vs2012Dir;
                vsName = "Visual Studio 2012";
            }

            // When no directory is found, the notice is an empty string, not null.
            if (vsDir != null) {
                try {
                    // If making the path canonical fails, the raw directory string is kept.
                    vsDir = (new File(vsDir)).getCanonicalPath();
                } catch (Exception ex) {}
                notice.append(vsName);
                notice.append(" has been installed the ");

                // The notice reads: the name, "has been installed the", the quoted first product
                // name, "in", then the quoted directory. Any failure while reading suite info,
                // including an empty result, drops only the product part.
                try {
                    suites =
                    InstallationRegistry.readSuiteProductInfos(new File(vsDir));

                    notice.append("\"");
                    notice.append(suites[0].getProductName());
                    notice.append("\" in ");
                } catch (Exception ex) {
                    Log.debug(ex);
                }
                notice.append("\"");
                notice.append(vsDir);
                notice.append("\"");
            }
            return notice.toString();
        } else {
            return null;
        }
    }

    @Override
    public boolean isBeta() {
        // Reported as beta unless the user is an administrator and the integration is installed.
        if (
            getInstallerHandler().isAdministrator() &&
            getInstallerHandler().isInstalled()
        ) {
            return false;
        } else {
            return true;
        }
    }
    
    public String getIntegrationDir() {
        char editionChar;
        editionChar = ((EnvironmentSetup) getIde()).getVersionCode(
            getInstallerHandler().getInstallPath()
        );
        // Letters a to f select successive subdirectories under sde, and any other code falls back
        // to the same directory as a. For example, c gives sde/sdevs2008 with the platform
        // separator.
        switch (editionChar) {
            case 'a':
                return "sde" + File.separator + "sdevs";
            case 'b':
                return "sde" + File.separator + "sdevs2005";
            case 'c':
                return "sde" + File.separator + "sdevs2008";
            case 'd':
                return "sde" + File.separator + "sdevs2010";
            case 'e':
                return "sde" + File.separator + "sdevs2012";
            case 'f':
                return "sde" + File.separator + "sdevs2013";
            default:
                return "sde" + File.separator + "sdevs";
        }
    }
    
    public String getMd5Path() {
        return "sde" + File.separator + "vpproductmd5.xml";
    }

    /**
     * The single sde folder serves both as the data directory and as the uninstall directory.
     */
    public String[] getDataDirectories() {
        return new String[] {"sde"};
    }

    public String[] getUninstallDirectories() {
        return new String[] {"sde"};
    }

    public LauncherEntry getUninstallAction() {
        return ProductRegistry.VS_LAUNCHER;
    }

    @Override
    protected String getDesktopBaseName() {
        return null;
    }

    @Override
    protected String getIconFileName() {
        return "vpumlvs.ico";
    }

    @Override
    protected String getUninstallerIconName() {
        return "uninstaller_vs.ico";
    }

    @Override
    public void onInstall() {
        Runnable runnable;
        Log.debug(
            ">>>> Install VPUML-Integration-VS: " +
            getInstallerHandler().isAdministrator() + ", " +
            getInstallerHandler().isInstalled()
        );
        // The pause comes first so the project waits while setup runs; VsSetupRunner resumes it at
        // the end.
        InstallerEnvironment.getInstance().getProject().pause();
        runnable = new VsSetupRunner(this);
        // In the asynchronous case, super.onInstall runs right after the thread starts, possibly
        // before setup has finished.
        if (InstallerEnvironment.getInstance().getProject().isAsynchronous()) {
            (new Thread(runnable)).start();
        } else {
            runnable.run();
            InstallerEnvironment.getInstance().getProject().resume();
        }

        super.onInstall();
    }

    /**
     * Removes the integration for the handler's install path before the superclass uninstall runs.
     */
    @Override
    public void onUninstall() {
        ((EnvironmentSetup) getIde()).removeIntegration(
            getInstallerHandler().getInstallPath()
        );
        super.onUninstall();
    }

    public Class getUninstallerClass() {
        return VPUMLVS.class;
    }

}
