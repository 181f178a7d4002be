/*
 * Version-check callback: a newer version starts the update download, and an older one advances
 * the wizard instead.
 */
package app.update;

class UpdateDialogBridge implements UpgradeCallback {
  final PerformUpdateListener owner;

  UpdateDialogBridge(@SuppressWarnings("hiding") PerformUpdateListener owner) {
    this.owner = owner;
  }

  public void onNewVersion() {
    owner.owner.startUpdateDownload();
  }

  public void onOldVersion() {
    owner.owner.listener.advance();
  }

}
