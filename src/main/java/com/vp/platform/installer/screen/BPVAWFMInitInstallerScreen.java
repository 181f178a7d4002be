/*
 * Hidden first screen that, when its class initializes, sets up logging, installs a
 * WorkflowmaticSetupPage as the shared project and builds a four-page download-and-install flow.
 * Its static block makes one page per step and registers each with the InitInstallerScreenManager
 * singleton. Each page gets an id plus next and previous targets, where a target is an id, an
 * install4j screen class or null. It then gives the pages, in order, both to a ProgressSequence
 * and to the manager's transition handler. Custom screens constructed later resolve their pages by
 * these ids, so this class has to initialize first. Otherwise it only forwards the installer
 * context.
 */
package com.vp.platform.installer.screen;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.InstallationScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

import app.update.DefaultComponentFactory;
import app.update.DownloadPage;
import app.update.EnvironmentCheckPage;
import app.update.FileCreationCheckPage;
import app.update.FileInstallPage;
import app.update.FileLogger;
import app.update.InstallationProgress;
import app.update.InstallationProgress2;
import app.update.InstallerEnvironment;
import app.update.LogConfig;
import app.update.ProgressSequence;
import app.update.WizardPage;
import app.update.WorkflowmaticSetupPage;

public class BPVAWFMInitInstallerScreen extends AbstractInstallerScreen
{
    public static final String PRODUCT_DOWNLOAD_SCREEN = "ProductDownlaod";
    public static final String ENVIRONMENT_CHECKING_SCREEN = "EnvironmentChecking";
    public static final String PRODUCT_INSTALLING_SCREEN = "ProductInstalling";
    public static final String FAILED_INSTALLED_FILES= "FailedInstalledFiles";
    public static final String INSTALLATION_COMPLETED_SCREEN = "InstallationCompletedScreen";
    private static final DownloadPage _productDownloadScreen;
    private static final EnvironmentCheckPage _environmentCheckingScreen;
    private static final FileInstallPage _productInstallingScreen;
    private static final FileCreationCheckPage _failedInstalledFilesScreen;


    /**
     * The singleton is shared with the other init screens, so their id registrations and this
     * class's land in the same maps.
     */
    private static InitInstallerScreenManager _initManager = InitInstallerScreenManager.instance();

    static {
        // The log file is set up before anything else in the static block.
        FileLogger.logToFile("bpvawf_installer", ".log");
        LogConfig.configure(true);
        // Here the project given to the environment is a WorkflowmaticSetupPage instead of an
        // installer object.
        WorkflowmaticSetupPage setup = new WorkflowmaticSetupPage();
        InstallerEnvironment.getInstance().setProject(setup);
        // The component factory is installed before any page object below is created.
        WizardPage.setComponentFactory(new DefaultComponentFactory());

        _productDownloadScreen = new DownloadPage();
        _environmentCheckingScreen = new EnvironmentCheckPage();
        _productInstallingScreen = new FileInstallPage();
        _failedInstalledFilesScreen = new FileCreationCheckPage();


        // The first registered step hands off to install4j's InstallationScreen class and has no
        // previous target.
        _initManager.registerScreen(_productDownloadScreen, PRODUCT_DOWNLOAD_SCREEN, InstallationScreen.class, null);
        _initManager.registerScreen(_environmentCheckingScreen, ENVIRONMENT_CHECKING_SCREEN, PRODUCT_INSTALLING_SCREEN, null);
        _initManager.registerScreen(_productInstallingScreen, PRODUCT_INSTALLING_SCREEN,  INSTALLATION_COMPLETED_SCREEN, null);
        // From failed files the flow goes on to completion, and back leads to the installing page.
        _initManager.registerScreen(_failedInstalledFilesScreen, FAILED_INSTALLED_FILES,  INSTALLATION_COMPLETED_SCREEN, PRODUCT_INSTALLING_SCREEN);
        // This entry has a null page and so is mapped only by id; it leads on to install4j's
        // FinishedScreen and back to failed files.
        _initManager.registerScreen(null, INSTALLATION_COMPLETED_SCREEN, FinishedScreen.class,FAILED_INSTALLED_FILES);

        // The steps appear in this order in both the sequence and the handler.
        final InstallationProgress2[] installationProgresses = {
                _productDownloadScreen,
                _environmentCheckingScreen,
                _productInstallingScreen,
                _failedInstalledFilesScreen
        };

        // Notice below line is Copy
        final InstallationProgress[] installationProgresses2 = new InstallationProgress[installationProgresses.length];
        // Each element must also be an InstallationProgress, or arraycopy throws
        // ArrayStoreException when it stores it.
        System.arraycopy(installationProgresses, 0, installationProgresses2, 0, installationProgresses .length);

        final ProgressSequence progressSequence = new ProgressSequence(null, installationProgresses);
        // The listener is built around the same sequence that it is registered on.
        progressSequence.setListener(new NavButtonStateListenerThree(progressSequence));

        // This must happen before any custom screen is activated, since activation goes through
        // the handler made here.
        _initManager.setInstallationProgresses(installationProgresses2);
    }

    /**
     * Invoking this empty static method triggers class initialization, which runs the static
     * block.
     */
    public static void init()
    {
    }

    @Override
    public void setInstallerContext(final InstallerContext context)
    {
        super.setInstallerContext(context);
        // The manager turns the context into a WizardContextService shared through
        // InstallerEnvironment.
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
        // Hidden here and in the two methods below, so the wizard always passes over this screen.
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
        // Always allows moving on, since the screen has nothing to validate.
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
