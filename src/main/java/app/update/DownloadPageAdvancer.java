package app.update;

/**
 * Moves the wizard past the given download page; it is posted to the event thread when there is
 * nothing to download.
 */
class DownloadPageAdvancer implements Runnable
{
	DownloadPageAdvancer(final DownloadPage page)
	{
		this.page = page;
	}

	public void run()
	{
		page.getWizard().next(page);
	}

	final DownloadPage page;
}
