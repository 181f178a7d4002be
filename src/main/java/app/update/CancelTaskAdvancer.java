package app.update;

/**
 * Moves the wizard past the page of the given cancel task; it is posted to the event thread.
 */
class CancelTaskAdvancer implements Runnable
{
	CancelTaskAdvancer(final DownloadCancelTask task)
	{
		this.task = task;
	}

	public void run()
	{
		task.page.getWizard().next(task.page);
	}

	final DownloadCancelTask task;
}
