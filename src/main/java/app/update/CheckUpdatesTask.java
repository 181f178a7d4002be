/*
 * Queued by the check listener; when the event thread runs it, it calls the update source panel's
 * checkUpdates.
 */
package app.update;

class CheckUpdatesTask implements Runnable {
  final CheckUpdatesListener owner;

  CheckUpdatesTask(@SuppressWarnings("hiding") CheckUpdatesListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.owner.checkUpdates();
  }

}
