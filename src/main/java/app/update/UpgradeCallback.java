/*
 * Receives the result of upgradeSelected: one method per call made with a selection.
 */
package app.update;

public interface UpgradeCallback {
    public void onOldVersion();
    public void onNewVersion();
}
