/*
 * Wraps one DownloadRequest as an observable, cancelable task. Its refresh runs the whole download
 * and keeps the outcome in the package-visible flags canceled, downloaded and skipped.
 */
package app.update;

import java.io.IOException;

class DownloadProgress extends ObservableState
{
	private final DownloadRequest item;
	boolean canceled, downloaded, skipped;

	public DownloadProgress(DownloadRequest item, boolean showDescription, boolean showProgress)
		throws IOException
	{
		this.item = item;
		// A ProgressReporter on the request's downloader advances this state and wakes the wait in
		// cancel.
		item.getDownloader().addListener(new ProgressReporter(this, showProgress));
		canceled = false;
		downloaded = false;
		skipped = false;
		if(showProgress) setLabel("Evaluating...");
		if(showDescription)
		{
			setDescription(item.getTitle());
		}
		setLimit(0);
		setPosition(0);
	}

	protected void refresh()
	{
		boolean[] downloadDone = new boolean[] {downloaded};
		boolean[] downloadSkipped = new boolean[] {skipped};
		// The count comes from the content length, while the position is left to the reporter's
		// advance calls. The one-element arrays carry the done and skipped results back.
		item.getDownloader().download(true, false, this
			, downloadDone, downloadSkipped);
		downloaded = downloadDone[0];
		skipped = downloadSkipped[0];
	}

	protected boolean isCancelable()
	{
		return true;
	}

	protected boolean cancel()
	{
		canceled = true;
		synchronized(this)
		{
			try
			{
				long startTime = System.currentTimeMillis();
				String desc = getDescription();
				// Waits up to 3 s for the reporter's notifyAll after it sees the cancel. True is
				// returned even on timeout, and false only if the wait throws.
				wait(3000);
				long durationTime = System.currentTimeMillis() - startTime;
				if(durationTime >= 3000)
				{
					Log.info("Cancel download time out... desc: " + desc);
				}

				return true;
			}
			catch(Exception e)
			{
				Log.info("Cancel Download Action Failed: " + e);
			}
		}
		return false;
	}

	protected boolean isCanceled()
	{
		return canceled;
	}
}
