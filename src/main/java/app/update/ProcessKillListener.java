package app.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer action that destroys the detector process when one font takes too long. Any Throwable from
 * getting or destroying the process is swallowed.
 */
class ProcessKillListener implements ActionListener
{
	ProcessKillListener(final EnvironmentChecker checker, final ProcessLauncher process)
	{
		this.checker = checker;
		this.process = process;
	}

	public void actionPerformed(final ActionEvent e)
	{
		try
		{
			process.getProcess().destroy();
		}
		catch(Throwable t)
		{
		}
	}

	final EnvironmentChecker checker;
	final ProcessLauncher process;
}
