package app.update;

public interface DownloadHandler
{
	public ProgressPanel getDownloader();

	public StateListener getMonitor();

	public void onDownloadsFinished(DownloadRequest[] unresolved);

	public void onCanceled();
}
