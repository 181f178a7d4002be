/*
 * Sends every output and error line of the launched repository process to the info log, prefixed
 * with "rr: ".
 */
package app.update;

class RepositoryLogListener implements ProcessOutputListener {
    final TeamworkServerConfig owner;
    RepositoryLogListener(TeamworkServerConfig owner) {
      this.owner = owner;
    }
    public void onOutput(String line) {
      Log.info( "rr: " + line );
    }

    public void onError( String info ) {
      Log.info( "rr: " + info );
    }
}
