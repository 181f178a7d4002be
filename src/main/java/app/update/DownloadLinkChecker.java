package app.update;

import javax.swing.JButton;

/**
 * Runs on its own thread and downloads the files one after another in array order, each through a
 * MirrorDownloadTask with its own callback.
 */
class DownloadLinkChecker implements Runnable
{
	DownloadLinkChecker(
			final DownloadPage page, 
			final int l, 
			final JButton[] _buttons, 
			final DownloadRequest[] files, 
			final DownloadQueue queue,
			final ProgressPanel[] _progress)
	{
		this.page = page;
		count = l;
		buttons = _buttons;
		this.files = files;
		this.queue = queue;
		rows = _progress;
	}

	public void run()
	{
		for(int i = 0; i < count; i++)
		{
			// A disabled Cancel button means the user canceled before this file started, so the
			// file is only removed from the queue's pending set.
			if(buttons[i].isEnabled())
			{
				// run() is called directly, so the next file starts only after this call returns.
				new MirrorDownloadTask(
						new DownloadRequest[]{files[i]}, 
						new DownloadItemCallback(queue, files[i], rows[i], buttons[i])).run();
			}
			else
				queue.markCanceled(files[i]);
		}
	}

	final DownloadPage page;
	final int count;
	final JButton[] buttons;
	final DownloadRequest[] files;
	final DownloadQueue queue;
	final ProgressPanel[] rows;
}
