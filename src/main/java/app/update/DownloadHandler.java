/*
 * Callbacks that a download run uses for its progress panel, its monitor and its outcome.
 */
package app.update;

public interface DownloadHandler
{
	public ProgressPanel getProgressPanel();

	public StateListener getMonitor();

	public void onDownloadsFinished(DownloadRequest[] unresolved);

	public void onCanceled();
}
