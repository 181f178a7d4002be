/*
 * Applies a preconfigured update server on the event thread without saving it and restores the
 * check button. On success it advances the wizard, first configuring the source when this page is
 * not the current step.
 */
package app.update;

class ServerSelectionTask implements Runnable {
  final UpdateServer server;
  final UpdateSourcePanel owner;

  ServerSelectionTask(@SuppressWarnings("hiding") UpdateSourcePanel owner, @SuppressWarnings("hiding") UpdateServer server) {
    this.owner = owner;
    this.server = server;
  }

  public void run() {
    boolean succeeded = owner.applyUpdateSource(new UpdateServerList(server), false);
    owner.checkButton.setText("Check Updates");
    owner.checkButton.setEnabled(true);
    if (succeeded) {
      if (owner.host.getCurrentStep() == owner) {
        owner.host.advance();
      } else {
        owner.owner.configureSource();
        owner.host.advance();
      }
    }
  }

}
