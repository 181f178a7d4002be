/*
 * Final install4j screen that closes the shared project once and then jumps to install4j's
 * FinishedScreen. It attaches itself to the completion id, whose entry holds no page.
 */
package com.vp.platform.installer.screen;

import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.screens.FinishedScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

import app.update.InstallerEnvironment;

public class CompleteInstallerScreen extends AbstractInstallerScreen
{
    /**
     * Guards the close so it runs at most once, whichever of activated and isHiddenForNext reaches
     * it first.
     */
    private boolean _hasFinished = false;

    public CompleteInstallerScreen()
    {
        final InitInstallerScreenManager instance = InitInstallerScreenManager.instance();
        // This constant is a compile-time String, so referencing it does not initialize
        // InitInstallerScreen or run its static block. The returned page is null for this id and
        // is ignored.
        instance.registerScreen(InitInstallerScreen.INSTALLATION_COMPLETED_SCREEN, this);
    }

    @Override
    public String getTitle()
    {
        return "Post Process";
    }

    @Override
    public String getSubTitle()
    {
        return "Please wait... (this may take several minutes)";
    }


    @Override
   public boolean isFillVertical()
   {
       return true;
   }

   @Override
   public boolean isFillHorizontal()
   {
       return true;
   }

    @Override
    public boolean isNextVisible()
    {
        return false;
    }

    @Override
    public boolean isPreviousVisible()
    {
        return false;
    }

    @Override
    public boolean isCancelVisible()
    {
        return false;
    }

    @Override
    public JComponent createComponent()
    {
        return new JPanel();
    }

    @Override
    public void activated()
    {
        super.activated();

        if(!_hasFinished)
        {
            _hasFinished = true;

            InstallerEnvironment.getInstance().getProject().close();

            // This jumps to the first FinishedScreen that install4j finds, rather than waiting for
            // the user.
            getInstallerContext().gotoScreen(getInstallerContext().getFirstScreen(FinishedScreen.class));
        }
    }

    @Override
    public boolean isHiddenForNext()
   {
        // If install4j asks whether to skip this screen before it is activated, the project is
        // still closed here, exactly once.
        if(!_hasFinished)
        {
            _hasFinished = true;

            InstallerEnvironment.getInstance().getProject().close();
        }

        return true;
    }
}
