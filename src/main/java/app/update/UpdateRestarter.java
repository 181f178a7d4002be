/*
 * Handles the download of the new installer jar. When the downloads finish it closes the wizard
 * dialog, passes the project's proxy settings to the options, launches the downloaded jar with the
 * options' installer arguments, deletes the temp file and exits.
 */
package app.update;

import java.io.File;

class UpdateRestarter implements DownloadHandler
{
  final ProgressPanel progressPanel;

  final UpdateOptions updateTool;

  final PlatformUpdater session;

  final DownloadRequest fileEntry;

  final File tempFile;

  final UpdateCheckPage owner;

  UpdateRestarter(UpdateCheckPage owner, ProgressPanel progressPanel,
          UpdateOptions updateTool, PlatformUpdater session,
          DownloadRequest fileEntry, File tempFile)
  {
    this.owner = owner;
    this.progressPanel = progressPanel;
    this.updateTool = updateTool;
    this.session = session;
    this.fileEntry = fileEntry;
    this.tempFile = tempFile;
  }

  public ProgressPanel getProgressPanel()
  {
    return progressPanel;
  }

  public StateListener getMonitor()
  {
    return null;
  }

  public void onDownloadsFinished(DownloadRequest[] downloadedFiles)
  {
    owner.getWizard().getDialog().dispose();

    updateTool.setProxySettings(InstallerEnvironment.getInstance().getProject()
            .getProxySettings());
    session.launchInstaller(fileEntry.getFile(), updateTool
            .getInstallerArgs(), true);
    // The jar has already been launched by this point; exit(0) then ends this process, so the
    // wizard runs no further code.
    tempFile.delete();
    System.exit(0);
  }

  public void onCanceled()
  {
  }
}
