/*
 * Immutable pair of launcher file names, from and to, resolved against the install directory.
 */
package app.update;

public class RenameEntry {
    public final String fromName;
    public final String toName;
    public RenameEntry(String fromName, String toName) {
      this.fromName = fromName;
      this.toName = toName;
  }
}
