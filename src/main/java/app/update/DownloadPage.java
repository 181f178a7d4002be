/*
 * Wizard page that collects the download requests of all visible project steps and builds one
 * progress row with a Cancel button for each file. It then starts two threads: one downloads the
 * files in order, and one probes their sizes for the pending text. A DownloadQueue shared with the
 * per-file callbacks tracks what remains and advances the wizard when nothing is pending. When no
 * step has downloads, the page skips itself. Cancel asks for confirmation, replaces the rows with
 * a message and cancels the rows on a background thread.
 */
package app.update;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

/**
 * Wizard page for downloads.
 */
public class DownloadPage extends WizardPage
{
	public DownloadPage()
	{
		final JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		this.panel = panel;
	}

	@Override
	public Component getComponent()
	{
		return panel;
	}

	public String getTitle()
	{
		return "Downloads";
	}

	public String getDescription()
	{
		return "Downloading the file(s) from Internet.";
	}

	public boolean isBackable()
	{
		return false;
	}

	@Override
	public boolean isFinishable()
	{
		return true;
	}
	
	@Override
	public void start()
	{
		final SetupPage setup = InstallerEnvironment.getInstance().getProject();
		
		// Set when any step reports downloads, whether or not that step returns any files.
		boolean hasDownload = false;
		final Collection dd = new ArrayList();
		final Product2[] s = setup.getVisibleSteps();
		// A null step array counts as no steps.
		for(int i = 0, length = s == null ? 0 : s.length; i < length; i++)
		{
			final Product2 p = s[i];
			final InstallTarget t = p.getInstallerHandler();
			
			Log.debug(">>>> has download: " + t.hasDownloads() + ", " + p.getFullName());
			
			if(t.hasDownloads())
			{
				hasDownload = true;
				
				final DownloadRequest[] files = t.getDownloads();
				for(int j = 0, count = files == null ? 0 : files.length; j < count; j++)
				{
					dd.add(files[j]);
				}
			}
		}

		// Advancing is posted with invokeLater, so it runs later on the event thread, not inside
		// start().
		if(!hasDownload)
		{
			// skip this page
			SwingUtilities.invokeLater(new DownloadPageAdvancer(this));
		}
		else
		{
			// start downloads
			final int l = dd.size();
			final DownloadRequest[] files = new DownloadRequest[l];
			dd.toArray(files);
			final ProgressPanel[] _progress = new ProgressPanel[l];
			final JButton[] _buttons = new JButton[l];
			for(int i = 0; i < l; i++)
			{
				final JLabel icon = new JLabel();
				final File file = files[i].getFile();
				// Whether the target existed decides if an empty file is created only to fetch its
				// system icon and deleted again in the finally block.
				final boolean fileExists = file.exists();
				try
				{
					if(!fileExists)
					{
						// Parent directories are made first so the placeholder can be created;
						// only the file is deleted afterwards, and the directories stay.
						if(!file.getParentFile().exists())
							InstallerEnvironment.getInstance().makeDirectories(file.getParentFile());
						
						InstallerEnvironment.getInstance().createFile(file);
					}

					icon.setIcon(FileSystemView.getFileSystemView().getSystemIcon(file));
				}
				catch(Exception e)
				{
					Log.exception(e);
				}
				finally
				{
					// Runs even when the checks above throw, so a missing target is always deleted
					// again.
					if(!fileExists)
					{
						InstallerEnvironment.getInstance().delete(file);
					}
				}
				final JButton btnCancel = new LabelButton("Cancel");
				// Each row starts as "Pending..." with the file's title; DownloadSizeProber may
				// later append the size.
				final ProgressPanel progress = new ProgressPanel(1.0f, "Pending...", files[i].getTitle(), icon, btnCancel);
				_progress[i] = progress;
				_buttons[i] = btnCancel;
				// The listener disables this button when clicked, which the download and size
				// threads treat as canceled before start.
				btnCancel.addActionListener(new CancelDownloadListener(this, progress));
				panel.add(progress.getPanel());
				// Struts of 10 pixels go between rows, not after the last one. Example: with 3
				// files, i = 0 and i = 1 each add one.
				if(i < l - 1)
					panel.add(Box.createVerticalStrut(10));
			}

			// Kept in a field so onCancel() and DownloadCancelTask can reach it.
			final DownloadQueue queue = new DownloadQueue(this, files, _progress);
			this.queue = queue;
			// Both threads share the button and row arrays; the size thread locks each row while
			// it checks isStarted().
			new Thread(new DownloadLinkChecker(this, l, _buttons, files, queue, _progress), "thread-download-link").start();
			new Thread(new DownloadSizeProber(this, l, _buttons, _progress, files)).start();
		}
	}

	@Override
	public void clear()
	{
		panel.removeAll();
	}

	@Override
	public boolean isNextEnabled()
	{
		return false;
	}

	@Override
	public boolean isSkippable()
	{
		return false;
	}

	@Override
	public boolean isCancelable()
	{
		// active starts true and is cleared once the user confirms canceling all downloads.
		return active;
	}

	@Override
	public boolean onCancel()
	{
		// Needs start() to have built the queue; before that, or after a confirmed cancel, nothing
		// happens.
		if(active && queue != null)
		{
			if(DialogUtils.showConfirmDialog(panel, "Cancel all download(s)?", "Downloads", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
			{
				try
				{
					// Cleared before updateButtons() so the refreshed buttons already see the page
					// as not cancelable.
					active = false;
					getWizard().updateButtons();
					panel.removeAll();
					final JLabel label = new JLabel("Canceling downloads...");
					panel.add(label);
					panel.revalidate();
					panel.getParent().doLayout();
				}
				catch(Exception e)
				{
					Log.exception(e);
				}

				// The rows are canceled on another thread, so the event thread stays free to show
				// the message.
				new Thread(new DownloadCancelTask(this)).start();
			}
		}
		// Always returns false; the page is left through the wizard's next() call made by the
		// cancel task or the queue.
		return false;
	}

    final JComponent panel;
    DownloadQueue queue;
    private boolean active = true;
}
