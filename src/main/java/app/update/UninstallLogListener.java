/*
 * Sends the uninstaller process's output lines and error lines to the log, both under the same
 * prefix.
 */
package app.update;

class UninstallLogListener implements ProcessOutputListener {
  final IdeIntegrationUninstallTask task;

  UninstallLogListener(@SuppressWarnings("hiding") IdeIntegrationUninstallTask task) {
    this.task = task;
  }

  public void onOutput(String msg) {
    Log.log("[uninstall ide integration] " + msg);
  }

  public void onError(String msg) {
    Log.log("[uninstall ide integration] " + msg);
  }

}
