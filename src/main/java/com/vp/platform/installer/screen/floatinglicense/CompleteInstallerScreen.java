/*
 * Post-process screen with no visible buttons that closes the project once and then jumps to
 * install4j's FinishedScreen. It registers itself under InstallationCompleted, the name that the
 * init screen routes to FinishedScreen. The _hasFinished flag makes the close happen a single
 * time, whether it is triggered by activation or by the wizard asking whether to skip this screen
 * going forward.
 */
package com.vp.platform.installer.screen.floatinglicense;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.vp.platform.installer.screen.InitInstallerScreenManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

import app.update.InstallerEnvironment;

public class CompleteInstallerScreen extends AbstractInstallerScreen
{

    /**
     * Set before close() is called, so the project is closed at most once per instance.
     */
    private boolean _hasFinished = false;

    public CompleteInstallerScreen()
    {
        // Registers under the literal InstallationCompleted, which equals
        // INSTALLATION_COMPLETED_SCREEN in LicenseServerInitInstallerScreen.
        InitInstallerScreenManager.instance().registerScreen("InstallationCompleted", this);
    }

    public String getTitle()
    {
        return "Post Process";
    }

    public String getSubTitle()
    {
        return "Please wait... (this may take several minutes)";
    }

    public boolean isFillVertical()
    {
        return true;
    }

    public boolean isFillHorizontal()
    {
        return true;
    }

    public boolean isNextVisible()
    {
        return false;
    }

    public boolean isPreviousVisible()
    {
        return false;
    }

    public boolean isCancelVisible()
    {
        return false;
    }

    public JComponent createComponent()
    {
        JPanel panel = new JPanel();

        return panel;
    }

    public void activated()
    {
        super.activated();

        if (!_hasFinished)
        {
            _hasFinished = true;

            InstallerEnvironment.getInstance().getProject().close();

            // Only the first activation redirects; a later activation leaves the wizard here.
            getInstallerContext().gotoScreen(getInstallerContext().getFirstScreen(FinishedScreen.class));
        }
    }

    /**
     * Always skipped when moving forward. If this runs before activation, it does the close
     * itself, and activated then skips both the close and the redirect.
     */
    public boolean isHiddenForNext()
    {
        if (!_hasFinished)
        {
            _hasFinished = true;

            InstallerEnvironment.getInstance().getProject().close();
        }

        return true;
    }

}
