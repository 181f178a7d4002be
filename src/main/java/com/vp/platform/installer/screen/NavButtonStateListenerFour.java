/*
 * Copies the current step's navigation flags from a ProgressSequence to the wizard's Next, Back
 * and Cancel buttons. Nothing is cached: every update method reads the sequence's current progress
 * at call time and writes one flag through the WizardContextService obtained from the installer
 * environment.
 */
package com.vp.platform.installer.screen;

import app.update.InstallerEnvironment;
import app.update.InstallationProgress2;
import app.update.ProgressListener2;
import app.update.ProgressSequence;
import app.update.WizardContextService;

final class NavButtonStateListenerFour implements ProgressListener2
{
    final ProgressSequence sequence;

    NavButtonStateListenerFour(ProgressSequence sequence)
    {
        this.sequence = sequence;
    }

    /**
     * Progress changes and completion are ignored, so the buttons follow a step only when an
     * update method is invoked.
     */
    public void onProgressChanged(InstallationProgress2 current, InstallationProgress2 next)
    {
    }

    public void updateNextButton()
    {
        ((WizardContextService) InstallerEnvironment.getInstance().getInstallerService()).getWizardContext().setNextButtonEnabled(sequence.getCurrentProgress().isNextEnabled());
    }

    public void updateBackButton()
    {
        ((WizardContextService) InstallerEnvironment.getInstance().getInstallerService()).getWizardContext().setBackButtonEnabled(sequence.getCurrentProgress().isBackable());
    }

    public void updateCancelButton()
    {
        ((WizardContextService) InstallerEnvironment.getInstance().getInstallerService()).getWizardContext().setCancelButtonEnabled(sequence.getCurrentProgress().isCancelable());
    }

    public void onFinished()
    {
    }
}
