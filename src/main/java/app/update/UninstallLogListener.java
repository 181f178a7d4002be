package app.update;

/**
 * Sends uninstaller output to the application log; info and error lines get the same prefix.
 */
class UninstallLogListener implements ProcessLogSink {
  final IdeIntegrationUninstallTask task;

  UninstallLogListener(@SuppressWarnings("hiding") IdeIntegrationUninstallTask task) {
    this.task = task;
  }

  public void logInfo(String msg) {
    Log.log("[uninstall ide integration] " + msg);
  }

  public void logError(String msg) {
    Log.log("[uninstall ide integration] " + msg);
  }

}
