package app.update;

import javax.swing.JButton;

/**
 * Receives the outcome of one file's download and reports it to the queue, the file's progress row
 * and its Cancel button. In every outcome the button is disabled. The queue call may advance the
 * wizard once nothing is pending.
 */
class DownloadItemCallback implements DownloadHandler
{
	public DownloadItemCallback(
			final DownloadQueue queue, 
			final DownloadRequest file, 
			final ProgressPanel work,
			final JButton btnCancel)
	{
		this.queue = queue;
		this.file = file;
		this.row = work;
		this.button = btnCancel;
	}

	public ProgressPanel getProgressPanel()
	{
		return row;
	}

	public StateListener getMonitor()
	{
		return handler;
	}

	public void onDownloadsFinished(final DownloadRequest[] failed)
	{
		// A failed array with any entry counts as failure. Example: failed = null gives length 0,
		// so the file is marked done.
		if((failed == null ? 0 : failed.length) > 0)
		{
			queue.markFailed(file);
			row.setStatusText("Failed");
			button.setEnabled(false);
		}
		else
		{
			queue.markDone(file);
			row.setStatusText("Done");
			button.setEnabled(false);
		}
	}

	/**
	 * Unlike the other outcomes, this one also calls clearAction() on the row.
	 */
	public void onCanceled()
	{
		// This removes the file from the queue's pending set without recording it as failed.
		queue.markCanceled(file);
		row.setStatusText("Canceled");
		row.clearAction();
		button.setEnabled(false);
	}

	private final DownloadQueue queue;
	private final DownloadRequest file;
	private final ProgressPanel row;
	/**
	 * Monitor built around this callback and handed out by getMonitor().
	 */
	private StateListener handler = new DownloadItemMonitor(this);
	final JButton button;
}
