/*
 * Moves the install4j wizard to the screen registered as next or previous for the active progress
 * step, using the routing that InitInstallerScreenManager keeps. The superclass holds the array of
 * all steps and the active one; advanceTo changes the active step. The navigate methods act only
 * when the step that reports completion is the active one. A registered target is either a screen
 * name, looked up as a ScreenReference, or a screen class, turned into the first install4j screen
 * of that class.
 */
package com.vp.platform.installer.screen;

import app.update.InstallationProgress;
import app.update.InstallationProgress2;
import app.update.InstallerEnvironment;
import app.update.ProgressTransitionHandler;
import app.update.WizardContextService;

class ScreenTransitionHandler extends ProgressTransitionHandler
{
    /**
     * Shared routing table: maps each progress step or screen name to its screen info and its
     * neighbour targets.
     */
    final InitInstallerScreenManager manager;

    public ScreenTransitionHandler(InitInstallerScreenManager manager, InstallationProgress[] allProgress)
    {
        super(allProgress);

        this.manager = manager;
    }

    final void advanceTo(InstallationProgress progress)
    {
        setActiveProgress(progress);
    }

    @Override
    public void navigateToNextScreen(InstallationProgress completed)
    {
        InstallationProgress current = getActiveProgress();
        // Identity check: a completion reported by any step other than the active one is ignored,
        // so only the active step can move the wizard.
        if (completed == current)
        {
            Object next = manager.getScreenInfo((InstallationProgress2) current).nextScreen;
            // Targets are stored as Object; a String is resolved by name, and any other value is
            // treated as a screen Class.
            if (next instanceof String)
            {
                ScreenReference screen = manager.getScreenInfo((String) next);
                ((WizardContextService) InstallerEnvironment.getInstance().getInstallerService()).getInstallerContext().gotoScreen(screen.getScreen());
            }
            else
            {
                WizardContextService wizardService = (WizardContextService) InstallerEnvironment.getInstance().getInstallerService();
                wizardService.getInstallerContext().gotoScreen(wizardService.getInstallerContext().getFirstScreen((Class) next));
            }
        }
    }

    @Override
    public void navigateToPreviousScreen(InstallationProgress completed)
    {
        InstallationProgress current = getActiveProgress();

        if (completed == current)
        {
            // Same resolution as navigateToNextScreen, but it follows the previousScreen link of
            // the active step.
            Object previous = manager.getScreenInfo((InstallationProgress2) current).previousScreen;
            if (previous instanceof String)
            {
                ScreenReference screen = manager.getScreenInfo((String) previous);
                ((WizardContextService) InstallerEnvironment.getInstance().getInstallerService()).getInstallerContext().gotoScreen(screen.getScreen());
            }
            else
            {
                WizardContextService wizardService = (WizardContextService) InstallerEnvironment.getInstance().getInstallerService();
                wizardService.getInstallerContext().gotoScreen(wizardService.getInstallerContext().getFirstScreen((Class) previous));
            }
        }
    }
}
