/*
 * During installation, disables the wizard's Next, Back and Cancel buttons and then executes the
 * shared project as an InstallerFrame, so the user cannot leave the page while it runs.
 */
package com.vp.platform.installer.action;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import app.update.InstallerEnvironment;
import app.update.InstallerFrame;

public class PrepareServerAction extends AbstractInstallAction {
    @Override
    public boolean install(InstallerContext ic) throws UserCanceledException {
        ic.getWizardContext().setNextButtonEnabled(false);
        ic.getWizardContext().setBackButtonEnabled(false);
        ic.getWizardContext().setCancelButtonEnabled(false);
        ((InstallerFrame) InstallerEnvironment.getInstance().getProject()).execute();
        return true;
    }

    @Override
    public int getPercentOfTotalInstallation() {
        return 0;
    }
    
}
