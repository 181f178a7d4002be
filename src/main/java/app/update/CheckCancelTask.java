package app.update;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs off the event thread to cancel the environment check. If the progress row cancels, the
 * wizard advances past the page; otherwise a warning dialog is shown.
 */
class CheckCancelTask implements Runnable
{
	CheckCancelTask(final EnvironmentCheckPage page)
	{
		this.page = page;
	}

	public void run()
	{
		if(page.progressRow.cancel())
		{
			page.getWizard().next(page);
		}
		else
		{
			DialogUtils.showMessage(SwingUtilities.getRoot(page.getComponent()), "Cannot cancel the process", 
							InstallerEnvironment.getInstance().getProject().getName(), JOptionPane.WARNING_MESSAGE);
		}
	}

	final EnvironmentCheckPage page;
}
