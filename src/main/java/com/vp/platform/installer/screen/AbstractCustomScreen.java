/*
 * Base install4j screen that shows a page, registered earlier by an init screen's static block,
 * inside a padded ScreenContainer. The constructor finds the page by id through
 * InitInstallerScreenManager and attaches this screen to that id. The title, subtitle, button
 * visibility and the results of next, previous and cancel all come from the page. On each
 * activation the page content is loaded again, and the manager is told that this page is now the
 * active progress step.
 */
package com.vp.platform.installer.screen;

import com.install4j.api.screens.AbstractInstallerScreen;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.update.Log;
import app.update.InstallationProgress2;
import app.update.ScreenContainer;

public class AbstractCustomScreen extends AbstractInstallerScreen
{
    /**
     * The page registered under the id given to the constructor; the navigation answers come from
     * it.
     */
    private final InstallationProgress2 _screen;
    private final ScreenContainer _screenContainer;
    private boolean _activated;
    /**
     * Null until createComponent has run; getComponent returns it for use as a dialog parent.
     */
    private Component _component;

    public AbstractCustomScreen(final String id)
    {
        final InitInstallerScreenManager manager = InitInstallerScreenManager.instance();
        // The id must already be registered with a page by an init screen's static block. This
        // call also attaches this screen to that id.
        final InstallationProgress2 screen = manager.registerScreen(id, this);
        if(screen == null)
        {
            Log.warn("Screen not registered: " + id + ", " + this);
        }

        _screen = screen;

        // Outer border, 5-pixel padding on every side, default layout and an empty inner border.
        final ScreenContainer screenContainer = new ScreenContainer(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5),
                ScreenContainer.DEFAULT_LAYOUT, BorderFactory.createEmptyBorder());

        screenContainer.setContent(screen.getComponent(), screen.isFinishable());
        _screenContainer = screenContainer;


        // Backable pages get an expanded container and all others a shrunk one.
        if(screen.isBackable())
        {
            screenContainer.expand();
        }
        else
        {
            screenContainer.shrink();
        }
    }

    @Override
    public JComponent createComponent()
    {
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(_screenContainer.getView());

        _component = panel;

        return panel;
    }

    protected final Component getComponent()
    {
        return _component;
    }

    public final InstallationProgress2 getPage()
    {
        return _screen;
    }

    @Override
    public final String getTitle()
    {
        return _screen.getTitle();
    }

    @Override
    public final String getSubTitle()
    {
        return _screen.getDescription();
    }


    @Override
    public final boolean isFillVertical()
    {
        return true;
    }

    @Override
    public final boolean isFillHorizontal()
    {
        return true;
    }

    /**
     * Previous shows for a skippable page, Next while Next is enabled and Cancel while the page
     * can be cancelled.
     */
    @Override
    public final boolean isPreviousVisible()
    {
        // Previous maps to the page's skippable flag, not to canReturn; canReturn only decides
        // whether a move back is allowed.
        return _screen.isSkippable();
    }

    @Override
    public final boolean isNextVisible()
    {
        return _screen.isNextEnabled();
    }

    @Override
    public final boolean isCancelVisible()
    {
        return _screen.isCancelable();
    }

    @Override
    public void activated()
    {
        super.activated();

        _activated = true;

        final InstallationProgress2 screen = _screen;

        // The page's component and finishable flag are read again on every activation, not only
        // once in the constructor.
        _screenContainer.setContent(screen.getComponent(), screen.isFinishable());

        final InitInstallerScreenManager instance = InitInstallerScreenManager.instance();
        // This moves the transition handler to this page, so the page must be one of those the
        // init screen passed to the manager.
        instance.setActiveProgress(this);
    }

    @Override
    public final void deactivated()
    {
        super.deactivated();

        _activated = false;
    }

    public final boolean isActivated()
    {
        return _activated;
    }

    @Override
    public final boolean next()
    {
        // install4j allows the move forward only when this returns true, so the page can veto it.
        return _screen.canProceed();
    }

    @Override
    public final boolean previous()
    {
        return _screen.canReturn();
    }

    @Override
    public final boolean cancel()
    {
        // The page's answer decides whether cancelling goes ahead.
        return _screen.onCancel();
    }
}
