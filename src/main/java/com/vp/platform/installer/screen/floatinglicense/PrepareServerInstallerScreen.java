/*
 * Wait screen that prepares the license server once by casting the environment's project to
 * InstallerFrame and calling execute. On its first activation it then moves to install4j's
 * InstallationScreen. The _hasPrepared flag is shared by activated and isHiddenForNext, so
 * whichever runs first does the preparation and the other skips it. It registers itself under
 * PrepareServer, the name the init screen routes to InstallationScreen.
 */
package com.vp.platform.installer.screen.floatinglicense;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.vp.platform.installer.screen.InitInstallerScreenManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

import app.update.InstallerEnvironment;
import app.update.InstallerFrame;

public class PrepareServerInstallerScreen extends AbstractInstallerScreen
{

    /**
     * Set before execute is called, so preparation runs at most once per instance.
     */
    private boolean _hasPrepared = false;

    public PrepareServerInstallerScreen()
    {
        InitInstallerScreenManager.instance().registerScreen("PrepareServer", this);
    }

    public String getTitle()
    {
        return "Prepare Server";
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

        if (!_hasPrepared)
        {
            // Setting the flag first means a second call made while execute is still running does
            // not start it again.
            _hasPrepared = true;
            // this will prepare the server
            ((InstallerFrame) InstallerEnvironment.getInstance().getProject()).execute();
            // The jump happens only on the first activation and follows execute in the same call.
            getInstallerContext().gotoScreen(getInstallerContext().getFirstScreen(InstallationScreen.class));
        }
    }

    /**
     * Always skipped going forward. If asked before activation, preparation runs here and no
     * redirect is made.
     */
    public boolean isHiddenForNext()
    {
        if (!_hasPrepared)
        {
            _hasPrepared = true;
            // this will prepare the server
            ((InstallerFrame) InstallerEnvironment.getInstance().getProject()).execute();
        }

        return true;
    }

}
