package app.update;

import javax.swing.JOptionPane;

/**
 * Uninstalls IDE integration for each entry in turn, stopping at the first failure.
 */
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
    // Sets the progress range; the 100 here matches the final position set after the loop.
    setLimit(0);
    setCount(100);
    for (ProductEntry2 ide : ides) {
      ProductInfo5 info = ide.info;
      setDescription(info.getProductName());
      boolean success = false;
      try {
        String javaHome = System.getProperty("java.home");
        String installerJar = PlatformUpdater.getInstallerJar(false).getCanonicalPath();
        String launcherName = info.getUninstallerFile().getName();
        ProcessLauncher launcher = ProcessFactory.getInstance().createLauncher();
        launcher.setJavaHome(javaHome);
        launcher.setProgramArgs(new String[] { installerJar });
        launcher.setLauncherName(launcherName);
        launcher.setExtraArgs(new String[] { "silent" });
        String installDirPath = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
        launcher.setWorkingDirectory(installDirPath);
        launcher.setOutputListener(new UninstallLogListener(this));
        // Waiting for exit is set so that exitValue below reads the uninstaller's real result and
        // does not throw on a running process.
        launcher.setWaitForExit(true);
        Process proc = launcher.getProcess();
        int exitCode = proc.exitValue();
        // Only exit code 0 counts as success; an exception also counts as failure.
        success = exitCode == 0;
      } catch (Exception e) {
        Log.logException(e);
        success = false;
      }
      // On failure the progress panel is removed and the buttons are enabled again so the user can
      // retry after uninstalling by hand.
      if (!success) {
        DialogUtils.showError(dialog.getDialogComponent(),
            "Failed to uninstall IDE Integration, please try to uninstall it by running the uninstaller directly, and then restart the updating.",
            InstallerEnvironment.getInstance().getProject().getOptions(), JOptionPane.OK_OPTION);
        dialog.contentPanel.remove(progress.getPanel());
        dialog.contentPanel.setVisible(false);
        dialog.performButton.setEnabled(true);
        dialog.closeButton.setEnabled(true);
        dialog.checkButton.setEnabled(true);
        return;
      }
      ProgramModels listener = info.getInstallerHandler();
      // Detaches the listener once this entry's uninstall has succeeded.
      listener.setProgramListener((ProgramListener) null);
    }
    setLabel("IDE Integration Uninstalled.");
    setDescription("");
    setPosition(100);
    progress.getProgressBar().setIndeterminate(false);
    // Advances only after every entry succeeded, and does so later on the event queue.
    dialog.wizard.advanceLater();
  }

  @Override
  protected boolean isValid() {
    return false;
  }

  @Override
  protected boolean isAvailable() {
    return false;
  }

  @Override
  protected boolean isComplete() {
    return false;
  }

}
