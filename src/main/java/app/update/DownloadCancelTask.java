package app.update;

import javax.swing.SwingUtilities;

/**
 * Background step of canceling all downloads: it advances the wizard on the event thread unless
 * the queue reports all successful.
 */
class DownloadCancelTask implements Runnable
{
	DownloadCancelTask(final DownloadPage page)
	{
		this.page = page;
	}

	public void run()
	{
		// isAllSuccessful() cancels each started row as it checks, so this call is what stops the
		// running downloads.
		if(!page.queue.isAllSuccessful())
			SwingUtilities.invokeLater(new CancelTaskAdvancer(this));
	}

	final DownloadPage page;
}
