/*
 * Hidden first screen for the full suite that, when its class initializes, sets up logging and
 * installs a VpInstaller as the shared project. It builds a seven-page flow covering product
 * selection, configuration, download, environment check, install, failed files and IDE finalizing.
 * The static block registers each page with the InitInstallerScreenManager singleton under an id,
 * with next and previous targets that are ids, install4j screen classes or null. It then passes
 * the pages, in order, to a ProgressSequence and to the manager's transition handler. Its id
 * constants are also used by other custom screens. Constructing an instance enables the community
 * option; subclasses change that after this constructor runs.
 */
package com.vp.platform.installer.screen;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.InstallationDirectoryScreen;
import com.install4j.runtime.beans.screens.InstallationScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

import app.update.DefaultComponentFactory;
import app.update.DownloadPage;
import app.update.EnvironmentCheckPage;
import app.update.FileCreationCheckPage;
import app.update.FileInstallPage;
import app.update.FileLogger;
import app.update.IdeConfigStep;
import app.update.IdeIntegrationPage;
import app.update.InstallationProgress;
import app.update.InstallationProgress2;
import app.update.InstallerEnvironment;
import app.update.LogConfig;
import app.update.ModelerProduct;
import app.update.ProductSelectionPage;
import app.update.ProgressSequence;
import app.update.VpInstaller;
import app.update.WizardPage;

public class InitInstallerScreen extends AbstractInstallerScreen
{
    /**
     * These are compile-time constants, so other classes that use them are not forced to
     * initialize this class.
     */
    public static final String PRODUCT_SELECTION_SCREEN = "ProductSelection";
    public static final String PRODUCT_CONFIG_SCREEN = "ProductConfig";
    public static final String PRODUCT_DOWNLOAD_SCREEN = "ProductDownlaod";
    public static final String ENVIRONMENT_CHECKING_SCREEN = "EnvironmentChecking";
    public static final String PRODUCT_INSTALLING_SCREEN = "ProductInstalling";
    public static final String FAILED_INSTALLED_FILES= "FailedInstalledFiles";
    public static final String PRODUCT_IDE_INSTALLING_FINALIZING_SCREEN = "ProductIDEInstallingFinalizing";
    public static final String INSTALLATION_COMPLETED_SCREEN = "InstallationCompletedScreen";

    private static final DownloadPage _productDownloadScreen;
    private static final EnvironmentCheckPage _environmentCheckingScreen;
    private static final FileInstallPage _productInstallingScreen;
    private static final FileCreationCheckPage _failedInstalledFilesScreen;
    private static final IdeIntegrationPage _productIdeInstallingFinalizingScreen;

    private static InitInstallerScreenManager _initManager = InitInstallerScreenManager.instance();

    static {
        FileLogger.logToFile("suite_installer", ".log");
        LogConfig.configure(true);
        VpInstaller installer = new VpInstaller();
        InstallerEnvironment.getInstance().setProject(installer);
        // The component factory is installed before any of the seven pages is constructed.
        WizardPage.setComponentFactory(new DefaultComponentFactory());

        // The selection and config pages are held only in local variables; after this block the
        // manager and the sequence hold them.
        final ProductSelectionPage productSelectionScreen = new ProductSelectionPage();
        final IdeConfigStep productConfigScreen = new IdeConfigStep();
        _productDownloadScreen = new DownloadPage();
        _environmentCheckingScreen = new EnvironmentCheckPage();
        _productInstallingScreen = new FileInstallPage();
        _failedInstalledFilesScreen = new FileCreationCheckPage();
        _productIdeInstallingFinalizingScreen = new IdeIntegrationPage();

        // Selection is the only step whose previous target is install4j's
        // InstallationDirectoryScreen, so going back from it returns to directory choice.
        _initManager.registerScreen(productSelectionScreen, PRODUCT_SELECTION_SCREEN, PRODUCT_CONFIG_SCREEN, InstallationDirectoryScreen.class);
        _initManager.registerScreen(productConfigScreen, PRODUCT_CONFIG_SCREEN, PRODUCT_DOWNLOAD_SCREEN, PRODUCT_SELECTION_SCREEN);
        // The download step hands off to install4j's InstallationScreen and has no previous
        // target.
        _initManager.registerScreen(_productDownloadScreen, PRODUCT_DOWNLOAD_SCREEN, InstallationScreen.class, null);
        _initManager.registerScreen(_environmentCheckingScreen, ENVIRONMENT_CHECKING_SCREEN, PRODUCT_INSTALLING_SCREEN, null);
        // Unlike the four-page flows, the installing page here goes on to failed files and not
        // straight to completion.
        _initManager.registerScreen(_productInstallingScreen, PRODUCT_INSTALLING_SCREEN,  FAILED_INSTALLED_FILES, null);
        _initManager.registerScreen(_failedInstalledFilesScreen, FAILED_INSTALLED_FILES,  PRODUCT_IDE_INSTALLING_FINALIZING_SCREEN, PRODUCT_INSTALLING_SCREEN);
        // The IDE finalizing page sits between failed files and completion.
        _initManager.registerScreen(_productIdeInstallingFinalizingScreen, PRODUCT_IDE_INSTALLING_FINALIZING_SCREEN,  INSTALLATION_COMPLETED_SCREEN, FAILED_INSTALLED_FILES);
        // This entry has no page and is kept only by id. CompleteInstallerScreen attaches to it,
        // and it leads on to install4j's FinishedScreen.
        _initManager.registerScreen(null, INSTALLATION_COMPLETED_SCREEN, FinishedScreen.class,FAILED_INSTALLED_FILES);



        // The order of this array is the step order for both the sequence and the handler; it
        // matches the registration chain above.
        final InstallationProgress2[] installationProgresses = {
            productSelectionScreen,
            productConfigScreen,
            _productDownloadScreen,
            _environmentCheckingScreen,
            _productInstallingScreen,
            _failedInstalledFilesScreen,
            _productIdeInstallingFinalizingScreen
        };


        // Notice below line is Copy
            final InstallationProgress[] installationProgresses2 = new InstallationProgress[installationProgresses.length];
        // arraycopy checks each stored reference, so every page must also be an
        // InstallationProgress, or ArrayStoreException is thrown.
        System.arraycopy(installationProgresses, 0, installationProgresses2, 0, installationProgresses .length);

        final ProgressSequence progressSequence = new ProgressSequence(null, installationProgresses);
        // The listener is attached to the same sequence that it wraps.
        progressSequence.setListener(new NavButtonStateListenerFour(progressSequence));

        // Custom screens call setActiveProgress on activation, so this handler must exist before
        // then.
        _initManager.setInstallationProgresses(installationProgresses2);
    }

    /**
     * Calling this empty method forces the class to initialize and so runs the static block.
     */
    public static void init()
    {
    }

    public InitInstallerScreen()
    {
        // Runs before any subclass constructor body, so a subclass can change this setting
        // afterwards.
        ModelerProduct.enableCommunity();
    }

    @Override
    public void setInstallerContext(final InstallerContext context)
    {
        super.setInstallerContext(context);
        // The manager sets the program group name and publishes a WizardContextService built from
        // this context.
        _initManager.setInstallerContext(context);
    }

    @Override
    public JComponent createComponent()
    {
        return new JPanel();
    }

    @Override
    public boolean isHidden()
    {
        // Hidden in every direction, so the user never lands on this screen.
        return true;
    }

    @Override
    public boolean isHiddenForNext()
    {
        return true;
    }

    @Override
    public boolean isHiddenForPrevious()
    {
        return true;
    }

    @Override
    public boolean next()
    {
        // Always allows moving on, because the screen has no input to check.
        return true;
    }

    @Override
    public String getTitle()
    {
        return "Initialization";
    }

    @Override
    public String getSubTitle()
    {
        return "Initialization";
    }

    @Override
   public boolean isFillVertical()
   {
       return false;
   }

   @Override
   public boolean isFillHorizontal()
   {
       return false;
   }
}
