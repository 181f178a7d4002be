/*
 * Wizard page with one progress row; start() runs an EnvironmentChecker on that row, and the
 * checker advances the wizard itself when it ends. Cancel asks the user to confirm and then
 * cancels the row on a background thread through CheckCancelTask. onCancel() always returns false,
 * so leaving the page is done by those wizard calls.
 */
package app.update;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Page for font checking.
 */
public class EnvironmentCheckPage extends WizardPage
{
	public EnvironmentCheckPage()
	{
		final JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		final ProgressPanel progress = new ProgressPanel();
		panel.add(progress.getPanel());
		
		progressRow = progress;
		this.panel = panel;

		checked = false;
		cancelable = true;
		finishable = true;
	}

	@Override
	public Component getComponent()
	{
		return panel;
	}

	public String getTitle()
	{
		return "Checking System Environment";
	}

	public String getDescription()
	{
		return "Checking system environment.";
	}

	public boolean isBackable()
	{
		return false;
	}

	@Override
	public boolean isFinishable()
	{
		return finishable;
	}

	@Override
	public void start()
	{
		progressRow.startAction(new EnvironmentChecker(this), false);
	}

	@Override
	public void clear()
	{
		panel.removeAll();
	}

	@Override
	public boolean isNextEnabled()
	{
		// checked is private, and this class only sets it to false in the constructor, so Next
		// stays disabled.
		return checked;
	}

	@Override
	public boolean isSkippable()
	{
		return false;
	}

	@Override
	public boolean isCancelable()
	{
		return cancelable;
	}

	@Override
	public boolean onCancel()
	{
		// On Yes, a new thread is used so a blocking cancel, such as EnvironmentChecker.cancel(),
		// does not hold the event thread.
		if(cancelable)
		{
			if(DialogUtils.showConfirmDialog(SwingUtilities.getRoot(getComponent()), "Stop the system environment checking may make the program running not normally. \nAre you sure you want to cancel the checking?", InstallerEnvironment.getInstance()
							.getProject().getName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
			{
				// cancel check 
				new Thread(new CheckCancelTask(this)).start();
			}
		}
		else if(checked)
		{
			DialogUtils.showMessage(SwingUtilities.getRoot(getComponent()), "Please click \"Next\" to finish checking.", InstallerEnvironment
							.getInstance().getProject().getName(), JOptionPane.INFORMATION_MESSAGE);
		}
		return false;
	}

    final JComponent panel;
    final ProgressPanel progressRow;
    private boolean checked;
	private boolean cancelable;
    private boolean finishable;
}
