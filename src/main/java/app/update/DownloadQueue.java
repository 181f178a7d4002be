/*
 * Tracks which download requests are still pending and which ones failed. Each mark call removes
 * the item from pending and then checks whether pending is empty. If it is empty and nothing
 * failed, the wizard advances directly. If it is empty and some failed, a modal dialog lists the
 * failed files first and the wizard then advances. isAllSuccessful() is used at cancel time and
 * cancels every started row as it checks.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

class DownloadQueue
{
	public DownloadQueue(final DownloadPage page, final DownloadRequest[] files, final ProgressPanel[] rows)
	{
		this.page = page;
		pending = new ArrayList();
		failed = new ArrayList();
		for(int i = 0, length = files.length; i < length; i++)
		{
			pending.add(files[i]);
		}
		this.rows = rows;
	}

	/**
	 * notification for done status.
	 */
	public void markDone(final DownloadRequest item)
	{
		// Removing an item that is not pending changes nothing, but the finished check still runs.
		pending.remove(item);
		showResultIfFinished();
	}

	public void markFailed(final DownloadRequest item)
	{
		pending.remove(item);
		// Failed items are also kept for the dialog list; no check for duplicates is made.
		failed.add(item);
		showResultIfFinished();
	}

	public void markCanceled(final DownloadRequest item)
	{
		pending.remove(item);
		showResultIfFinished();
	}

	private void showResultIfFinished()
	{
		if(pending.size() == 0)
		{
			// Example: three files with one failure. After all three marks, pending is empty and
			// failed has one entry, so the dialog lists that one link.
			if(failed.size() == 0)
			{
				// proceed to next page
				page.getWizard().next(page);
			}
			else
			{
				// list the failed links
				final int count = failed.size();
				final DownloadRequest[] items = new DownloadRequest[count];
				failed.toArray(items);
				// Each failed request is shown by its toString() value, one per table row.
				final String[] links = new String[count];
				for(int i = 0; i < count; i++)
					links[i] = items[i].toString();

				final JComponent dlg = new JPanel();
				dlg.setLayout(new BorderLayout());
				dlg.add(new JLabel("The following file(s) is failed in downloading: "), BorderLayout.NORTH);

				final String[][] data = new String[count][1];
				for(int i = 0; i < count; i++)
				{
					data[i] = new String[]{links[i]};
				}
				final JTable table = new JTable(data, new String[]{"link"});
				// No header row is shown; the label above the table acts as its title.
				table.setTableHeader(null);
				dlg.add(new JScrollPane(table), BorderLayout.CENTER);

				final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				final JButton btnClose = new LabelButton("Close");
				btnClose.setMnemonic('C');
				buttons.add(btnClose);
				dlg.add(buttons, BorderLayout.SOUTH);
				
				final DialogFactory factory = DialogFactory.create(page.panel, 4);
				final BaseDialog dialog = new BaseDialog();
				dialog.setLayout(new BorderLayout());
				dialog.add(dlg, BorderLayout.CENTER);
				// The panel is sized 500 by 360, and that size is copied to its preferred size and
				// later to the dialog size.
				dlg.setSize(500, 360);
				dlg.setPreferredSize(dlg.getSize());
				
				btnClose.addActionListener(new CloseDialogListener(this, dialog));
				// Close is set as both the default and the cancel button of the factory.
				factory.setDefaultButton(btnClose);
				factory.setCancelButton(btnClose);
				dialog.setDialogTitle("Download");
				dialog.setModalDialog(true);
				
				factory.setContent(dialog);
				dialog.setDialogSize(dlg.getSize());
				factory.display();
				
				// proceed to next page
				page.getWizard().next(page);
			}
		}
	}
	
	/**
	 * Returns true only if every row has started and every cancel returns true. &= always
	 * evaluates cancel(), so every started row is canceled even after a false. Example: rows
	 * started, not started gives false, but the first row is still canceled.
	 */
	public boolean isAllSuccessful()
	{
		boolean b = true;
		for(int i = 0, length = rows.length; i < length; i++)
			if(rows[i].isStarted())
				b &= rows[i].cancel();
			else
				b = false;
		
		return b;
	}

	private final Collection pending;
	private final Collection failed;
	private final ProgressPanel[] rows;
	final DownloadPage page;
}
