package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the given dialog when the Close button of the failed-downloads list fires.
 */
class CloseDialogListener implements ActionListener
{
	CloseDialogListener(final DownloadQueue queue, final BaseDialog dialog)
	{
		this.queue = queue;
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e)
	{
		dialog.close();
	}

	final DownloadQueue queue;
	final BaseDialog dialog;
}
