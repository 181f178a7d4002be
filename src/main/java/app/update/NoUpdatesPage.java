/*
 * Shows the "no updates" message only when the wizard state holds neither remote nor missing
 * patches; otherwise it moves straight to the next page.
 */
package app.update;

public class NoUpdatesPage extends MessagePage
{
  public NoUpdatesPage()
  {
    super("No updates found.",
            "There are no updates available at this time. Please check back later.",
            false);
  }

  @Override
  public void start()
  {
    PlatformUpdater session = InstallerEnvironment.getInstance()
            .getWizardState();
    PackageFile[] components = session.getRemotePatches();
    PackageFile[] missings = session.getMissingPatches();
    // Null arrays count as zero: 0 remote plus 2 missing gives 2, so the page skips itself.
    if ((components == null ? 0 : components.length)
            + (missings == null ? 0 : missings.length) > 0)
    {
      getWizard().next(this);
    }
    else
    {
      super.start();
    }
  }
}
