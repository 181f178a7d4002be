/*
 * Runs DownloadRequests one after another. Each is wrapped in a DownloadProgress and started on
 * the handler's progress panel, with the handler's monitor attached. The loop stops at the first
 * cancel or failure and then reports either onCanceled or onDownloadsFinished.
 */
package app.update;

import java.util.ArrayList;

public class MirrorDownloadTask implements Runnable
{
	private DownloadRequest[] items;
	private DownloadHandler handler;
	private boolean showDescription = true, showProgress = true;
	private ObservableState currentTask;

	public MirrorDownloadTask(DownloadRequest[] items, DownloadHandler handler)
	{
		this.items = items;
		this.handler = handler;
	}

	public void setShowDescription(boolean show)
	{
		this.showDescription = show;
	}

	public void setShowProgress(boolean show)
	{
		this.showProgress = show;
	}

	public void run()
	{
		DownloadRequest[] unresolved = null;
		ArrayList temp = new ArrayList();
		boolean canceled = false;
		int to = items.length;
		// A request that was neither downloaded nor skipped, or whose setup threw, goes into temp
		// and ends the loop, so temp never holds more than one request.
		for(int i = 0; !canceled && i < to; i++)
		{
			DownloadRequest downloadItem = items[i];
			try
			{
				DownloadProgress progress = new DownloadProgress(downloadItem
					, showDescription, showProgress);

				// After run this is left pointing at the last task started.
				currentTask = progress;
				if(handler.getMonitor() != null)
				{
					progress.addListener(handler.getMonitor());
				}
				handler.getProgressPanel().startAction(progress, true);
				canceled = progress.canceled;
				if(!progress.downloaded
					&& !progress.skipped)
				{
					temp.add(downloadItem);
					break;
				}
			}
			catch(Exception e)
			{
				Log.error("Download failed: " + downloadItem.getUrl()
					+ ", " + downloadItem.getFile());

				Log.debug(e);
				temp.add(downloadItem);
				break;
			}
			// Evaluate next one as long as previous is successful or skipped:
		}

		// A cancel takes precedence over a failure. Otherwise unresolved stays null when every
		// request succeeded or was skipped.
		if(!canceled)
		{
			// Notifies the handler even when no download failed:
			if(temp.size() > 0)
			{
				unresolved = new DownloadRequest[temp.size()];
				temp.toArray(unresolved);
			}
			handler.onDownloadsFinished(unresolved);
		}
		else
		{
			Log.info("Download Canceled...");
			handler.onCanceled();
		}
	}

	public final ObservableState getCurrentTask()
	{
		return currentTask;
	}
}
