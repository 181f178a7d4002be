/*
 * Invisible first screen of the license server installer. Its static initializer builds the whole
 * setup on first use of the class: file logging, a FloatingLicenseServerPage as the installer
 * project, the two wizard pages, and the name-based routing between screens. The shared
 * InitInstallerScreenManager holds that routing and the progress steps, and it receives the
 * install4j context when the context is set on this screen. Other screens reach the manager
 * through registerScreen and requestInstallationProgress. The screen is hidden in every direction
 * and never blocks Next.
 */
package com.vp.platform.installer.screen.floatinglicense;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.vp.platform.installer.screen.InitInstallerScreenManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

import app.update.DefaultComponentFactory;
import app.update.FileLogger;
import app.update.FloatingLicenseServerPage;
import app.update.FloatingLicenseServerPage2;
import app.update.InstallationProgress;
import app.update.InstallationProgress2;
import app.update.InstallerEnvironment;
import app.update.LicenseAdminEmailScreen;
import app.update.LogConfig;
import app.update.ProgressSequence;
import app.update.WizardPage;

public class LicenseServerInitInstallerScreen extends AbstractInstallerScreen
{

    /**
     * Screen names used for routing. PrepareServerInstallerScreen and CompleteInstallerScreen
     * register themselves with the same literals.
     */
    public static final String LICENSE_SERVER_CONFIG_SCREEN = "LicenseServerConfig";
    public static final String LICENSE_ADMIN_EMAIL_SCREEN = "LicenseAdminEmail";
    public static final String PREPARE_SERVER_SCREEN = "PrepareServer";
    public static final String INSTALLATION_COMPLETED_SCREEN = "InstallationCompleted";

    private static final FloatingLicenseServerPage2 _licenseServerConfigScreen;
    private static final LicenseAdminEmailScreen _licenseAdminEmailScreen;

    /**
     * Single shared manager, also used by the screens that register themselves and by
     * setInstallerContext.
     */
    private static final InitInstallerScreenManager _initManager = InitInstallerScreenManager.instance();

    /**
     * Runs once, when the class is first initialized, before any instance is created.
     */
    static
    {

        FileLogger.logToFile("license_server_installer", ".log");

        LogConfig.configure(true);

        FloatingLicenseServerPage floatingLicenseServerPage;
        floatingLicenseServerPage = new FloatingLicenseServerPage();
        // The page becomes the environment's project; PrepareServerInstallerScreen later casts the
        // project to InstallerFrame, and CompleteInstallerScreen closes it.
        InstallerEnvironment.getInstance().setProject(floatingLicenseServerPage);
        WizardPage.setComponentFactory(new DefaultComponentFactory());

        // wizard pages used in forms
        _licenseServerConfigScreen = new FloatingLicenseServerPage2(true);
        _licenseAdminEmailScreen = new LicenseAdminEmailScreen();

        // Each call gives a page or null, the screen name, and two neighbour targets, which may be
        // a name, a screen class or null.
        _initManager.registerScreen(_licenseServerConfigScreen, LICENSE_SERVER_CONFIG_SCREEN, LICENSE_ADMIN_EMAIL_SCREEN, null);
        _initManager.registerScreen(_licenseAdminEmailScreen, LICENSE_ADMIN_EMAIL_SCREEN, PREPARE_SERVER_SCREEN, LICENSE_SERVER_CONFIG_SCREEN);
        // PrepareServer and InstallationCompleted have no wizard page here; their screens register
        // themselves under these names.
        _initManager.registerScreen(null, PREPARE_SERVER_SCREEN, InstallationScreen.class, LICENSE_ADMIN_EMAIL_SCREEN);
        _initManager.registerScreen(null, INSTALLATION_COMPLETED_SCREEN, FinishedScreen.class, null);

        // Only the two page-backed steps take part in the progress sequence.
        InstallationProgress2[] activeUiScreens = { _licenseServerConfigScreen, _licenseAdminEmailScreen };
        InstallationProgress[] allScreens = new InstallationProgress[activeUiScreens.length];
        // Copying into a new InstallationProgress[] gives an array whose runtime type accepts any
        // InstallationProgress, which a direct covariant assignment of the InstallationProgress2[]
        // would not.
        System.arraycopy(activeUiScreens, 0, allScreens, 0, activeUiScreens.length);
        ProgressSequence sequence = new ProgressSequence(null, activeUiScreens);
        // The listener keeps the sequence so it can read the current step whenever button state is
        // refreshed.
        sequence.setListener(new NavButtonStateListener(sequence));
        _initManager.setInstallationProgresses(allScreens);
    }

    /**
     * Does nothing itself; calling it triggers the static initializer if the class is not yet
     * initialized.
     */
    public static void init()
    {
        // no need to configure anything
    }

    public static InstallationProgress2 registerScreen(String name, InstallerScreen screen)
    {
        return _initManager.registerScreen(name, screen);
    }

    public static InstallationProgress requestInstallationProgress(String name)
    {
        return _initManager.requestInstallationProgress(name);
    }

    public void setInstallerContext(InstallerContext installerContext)
    {
        super.setInstallerContext(installerContext);

        // Besides storing the context in the superclass, it passes the context to the shared
        // manager.
        _initManager.setInstallerContext(installerContext);
    }

    public JComponent createComponent()
    {
        return new JPanel();
    }

    /**
     * Hidden for display and for both directions, so the wizard passes over it; the setup work
     * happens in the static block.
     */
    public boolean isHidden()
    {
        return true;
    }

    public boolean isHiddenForNext()
    {
        return true;
    }

    public boolean isHiddenForPrevious()
    {
        return true;
    }

    public boolean next()
    {
        return true;
    }

    public String getTitle()
    {
        return "Initialization";
    }

    public String getSubTitle()
    {
        return "Initialization";
    }

    public boolean isFillVertical()
    {
        return false;
    }

    public boolean isFillHorizontal()
    {
        return false;
    }

}
