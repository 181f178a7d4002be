package app.update;

/**
 * Bridges upgrade-check results into the wizard: a new version continues this step, an old one
 * skips ahead.
 */
class UpdateDialogBridge implements UpgradeCallback {
  final UpdateStepHost owner;

  UpdateDialogBridge(@SuppressWarnings("hiding") UpdateStepHost owner) {
    this.owner = owner;
  }

  public void onNewVersion() {
    owner.step.proceed();
  }

  public void onOldVersion() {
    owner.step.wizard.advance();
  }

}
