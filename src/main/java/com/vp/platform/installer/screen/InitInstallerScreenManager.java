/*
 * Singleton registry that links string screen ids, the progress pages built by init screens and
 * the install4j screens that attach to those ids. Init screens register pages with next and
 * previous targets, and custom screens then claim the ids to get their pages. Activation moves a
 * transition handler, which must first be created from the ordered page list. It also turns the
 * installer context into a WizardContextService stored in InstallerEnvironment.
 */
package com.vp.platform.installer.screen;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;

import java.util.Hashtable;
import java.util.Map;

import app.update.Log;
import app.update.InstallationProgress;
import app.update.InstallationProgress2;
import app.update.InstallerEnvironment;
import app.update.ProgramGroupVariables;
import app.update.WizardContextService;

public class InitInstallerScreenManager
{
    /**
     * Created eagerly, so every caller of instance shares one set of maps.
     */
    private static InitInstallerScreenManager _instance = new InitInstallerScreenManager();

    public static InitInstallerScreenManager instance()
    {
        return _instance;
    }

    /**
     * Hashtable throws NullPointerException on a null key, so ids must never be null.
     */
    private final Map _screenIdMap = new Hashtable();
    /**
     * Keyed by page object; entries without a page are left out because a Hashtable cannot take a
     * null key.
     */
    private final Map _screenMap = new Hashtable();
    /**
     * Null until setInstallationProgresses is called.
     */
    private  ScreenTransitionHandler _progressManager;

    private InitInstallerScreenManager()
    {
    }

    public void setInstallationProgresses(final InstallationProgress[] installationProgresses)
    {
        _progressManager = new ScreenTransitionHandler(this, installationProgresses);
    }

    public final void registerScreen(final InstallationProgress2 installationProgress, final String id, final Object next, final Object previous)
    {
        final ScreenReference screenReference = new ScreenReference(installationProgress, id, next, previous);

        // A duplicate id is only logged and then replaced by the new reference. For example, if
        // two init classes both initialize in one run, "ProductDownlaod" logs an error and the
        // second class's page wins.
        if(_screenIdMap.containsKey(id))
        {
            Log.error("duplicate screen id: " + id + ", " + installationProgress);
        }

        _screenIdMap.put(id, screenReference);

        if(installationProgress!=null) // Did not register if it is no installation progress (i.e. finish screen)
        {
            _screenMap.put(installationProgress, screenReference);
        }
    }

    ScreenReference getScreenInfo(final String id)
    {
        return (ScreenReference)_screenIdMap.get(id);
    }

    ScreenReference getScreenInfo(final InstallationProgress2 installationProgress)
    {
        return (ScreenReference)_screenMap.get(installationProgress);
    }

    public final InstallationProgress2 registerScreen(final String id, final InstallerScreen screen)
    {
        final ScreenReference reference = getScreenInfo(id);
        if(reference != null)
        {
            // This attaches the install4j screen, and the page is returned for that screen to
            // wrap. For the completion id the returned page is null.
            reference.setScreen(screen);

            return reference.progress;
        }
        else
        {
            // An unknown id gives null here; AbstractCustomScreen logs a warning when it receives
            // it.
            Log.error("registerScreen failed: " + id + ", " + screen);
            return null;
        }
    }


    public final InstallationProgress requestInstallationProgress(final String id)
    {
        final ScreenReference reference = getScreenInfo(id);

        if(reference != null)
        {
            // The cast needs the page to also be an InstallationProgress; for an entry with no
            // page, this returns null.
            return (InstallationProgress)reference.progress;
        }
        else
        {
            return null;
        }
    }

    public final InstallerScreen getScreen(final String id)
    {
        final ScreenReference reference = getScreenInfo(id);

        if(reference != null)
        {
            // Returns whichever install4j screen last claimed this id through registerScreen, or
            // null if none has.
            return reference.getScreen();
        }
        else
        {
            Log.error("Invalid id for get screen: " + id);

            return null;
        }
    }

    /**
     * The screen's page must be one of the pages passed to setInstallationProgresses.
     */
    public final void setActiveProgress(final AbstractCustomScreen screen)
    {
        _progressManager.advanceTo((InstallationProgress)screen.getPage());
    }

    public final void setInstallerContext(final InstallerContext context)
    {
        final InstallerContext iContext = context;
        
        // Sets a fixed program group name before the service is created.
        ProgramGroupVariables.setProgramGroupName(iContext, "Sample Studio");
        final WizardContextService service = new WizardContextService(iContext);
        // ConfigurationScreen casts the stored service back to WizardContextService to reach the
        // context.
        InstallerEnvironment.getInstance().setInstallerService(service);
    }


}
