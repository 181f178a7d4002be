/*
 * Handles one download's Cancel button. A click disables the button and starts a background thread
 * that asks the row's progress panel to cancel. On success the row shows "Canceled"; otherwise a
 * warning dialog titled with the project name is shown.
 */
package app.update;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class CancelDownloadListener implements ActionListener, Runnable
{
	public CancelDownloadListener(final DownloadPage page, final ProgressPanel row)
	{
		this.page = page;
		this.row = row;
	}

	public void actionPerformed(final ActionEvent e)
	{
		// The cancel runs on its own thread, so a slow cancel() does not hold the event thread.
		new Thread(this).start();
		
		// disable the cancel requested button
		final Object src = e.getSource();
		// A disabled button is what DownloadLinkChecker and DownloadSizeProber read as a file
		// canceled before it started.
		if(src instanceof Component)
			((Component) src).setEnabled(false);
	}

	public void run()
	{
		if(row.cancel())
			row.setStatusText("Canceled");
		else
			DialogUtils.showMessage(SwingUtilities.getRoot(page.getComponent()), "Cannot cancel the process", InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.WARNING_MESSAGE);
	}

	final DownloadPage page;
	private final ProgressPanel row;
}
