/*
 * Download callback that, once the downloads finish, closes the update dialog, launches the
 * installer on the downloaded file with the project's installer arguments, deletes the install
 * file and exits the JVM. Progress is shown in the step's progress panel.
 */
package app.update;

import java.io.File;

class RestartCallback implements DownloadHandler {
  final OptionalUpdateStep dialog;
  final UpdateOptions project;
  final PlatformUpdater updateSettings;
  final DownloadRequest serverConfig;
  final File installFile;

  RestartCallback(@SuppressWarnings("hiding") OptionalUpdateStep dialog, @SuppressWarnings("hiding") UpdateOptions project, @SuppressWarnings("hiding") PlatformUpdater updateSettings,
      @SuppressWarnings("hiding") DownloadRequest serverConfig, @SuppressWarnings("hiding") File installFile) {
    this.dialog = dialog;
    this.project = project;
    this.updateSettings = updateSettings;
    this.serverConfig = serverConfig;
    this.installFile = installFile;
  }

  public ProgressPanel getProgressPanel() {
    return dialog.progressPanel;
  }

  public StateListener getMonitor() {
    return null;
  }

  public void onDownloadsFinished(DownloadRequest[] downloads) {
    UpdateController.getInstance().getDialog().dispose();
    // Copies the proxy settings of the global project so the installer launched next receives
    // them.
    project.setProxySettings(InstallerEnvironment.getInstance().getProject().getProxySettings());
    // The launch and the delete must come before System.exit, because nothing after that call
    // runs.
    updateSettings.launchInstaller(serverConfig.getFile(), project.getInstallerArgs(), true);
    installFile.delete();
    System.exit(0);
  }

  public void onCanceled() {
  }

}
