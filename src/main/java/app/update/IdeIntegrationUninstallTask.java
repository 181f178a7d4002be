/*
 * Progress task that silently uninstalls the IDE integration of each given entry, one entry at a
 * time. Each uninstall runs the entry's uninstaller class from the installer jar in a separate
 * Java process and reads its exit code. The first failure shows a message, restores the step's
 * controls and stops. If every entry succeeds, progress reaches 100 and the wizard is told to
 * advance. The task cannot be cancelled.
 */
package app.update;

import javax.swing.JOptionPane;

class IdeIntegrationUninstallTask extends ObservableState {
  final ProductEntry2[] ides;
  final ProgressPanel progress;
  final OptionalUpdateStep dialog;

  IdeIntegrationUninstallTask(@SuppressWarnings("hiding") OptionalUpdateStep dialog, @SuppressWarnings("hiding") ProductEntry2[] ides,
      @SuppressWarnings("hiding") ProgressPanel progress) {
    this.dialog = dialog;
    this.ides = ides;
    this.progress = progress;
  }

  @Override
  protected void refresh() {
    setLimit(0);
    setCount(100);
    // With an empty array the loop is skipped and the task reports completion at once.
    for (ProductEntry2 ide : ides) {
      ProductInfo5 info = ide.info;
      setDescription(info.getDisplayName());
      boolean success = false;
      try {
        // The child process runs on the same Java installation as this process.
        String javaHome = System.getProperty("java.home");
        String installerJar = PlatformUpdater.getInstallerJar(false).getCanonicalPath();
        String launcherName = info.getUninstallerClass().getName();
        ProcessLauncher launcher = ProcessFactory.getInstance().createLauncher();
        launcher.setJavaHome(javaHome);
        launcher.setClassPath(new String[] { installerJar });
        launcher.setMainClass(launcherName);
        launcher.setArguments(new String[] { "silent" });
        // The child runs in the installation directory, and its output lines reach the log through
        // the listener.
        String installDirPath = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
        launcher.setWorkingDirectory(installDirPath);
        launcher.setOutputListener(new UninstallLogListener(this));
        // The launch waits for the exit, so that exitValue below reads the uninstaller's real result
        // and does not throw on a running process.
        launcher.launch(true);
        Process proc = launcher.getProcess();
        int exitCode = proc.exitValue();
        // Only exit code 0 counts as success; any exception while preparing or launching the
        // process is logged and counted as a failure.
        success = exitCode == 0;
      } catch (Exception e) {
        Log.exception(e);
        success = false;
      }
      if (!success) {
        DialogUtils.showMessage(dialog.getPanel(),
            "Failed to uninstall IDE Integration, please try to uninstall it by running the uninstaller directly, and then restart the updating.",
            InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.OK_OPTION);
        // Removes the progress panel and re-enables the update, configure and uninstall controls
        // so the user can retry; entries after the failed one are not attempted.
        dialog.actionPanel.remove(progress.getPanel());
        dialog.actionPanel.setVisible(false);
        dialog.performUpdateButton.setEnabled(true);
        dialog.configureButton.setEnabled(true);
        dialog.uninstallCheckBox.setEnabled(true);
        return;
      }
      InstallTarget target = info.getInstallerHandler();
      // Clears the installed record once this entry's uninstall has succeeded.
      target.setInstalledInfo((InstallationRecord) null);
    }
    setLabel("IDE Integration Uninstalled.");
    setDescription("");
    setPosition(100);
    progress.getProgressBar().setIndeterminate(false);
    dialog.listener.advanceLater();
  }

  @Override
  protected boolean isCanceled() {
    return false;
  }

  @Override
  protected boolean isCancelable() {
    return false;
  }

  @Override
  protected boolean cancel() {
    return false;
  }

}
