package com.vp.platform.installer.screen;

import com.install4j.api.screens.InstallerScreen;

import app.update.InstallationProgress2;

/**
 * One entry of the screen manager: the page registered under an id, where navigation goes from it
 * (a registered screen id, an install4j screen class, or null), and the install4j screen that was
 * attached to the id later.
 */
class ScreenReference
{
    final InstallationProgress2 progress;
    final Object nextScreen;
    final Object previousScreen;
    private InstallerScreen _screen;

    /**
     * The id is the key the manager files this entry under.
     */
    ScreenReference(final InstallationProgress2 progress, final String id, final Object nextScreen, final Object previousScreen)
    {
        this.progress = progress;
        this.nextScreen = nextScreen;
        this.previousScreen = previousScreen;
    }

    final void setScreen(final InstallerScreen screen)
    {
        _screen = screen;
    }

    final InstallerScreen getScreen()
    {
        return _screen;
    }
}
