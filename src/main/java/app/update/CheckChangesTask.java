/*
 * Builds the dialog's file list from the stored update list, without downloading anything. It
 * loads the saved list, hands the server XML and the update, invalid and delete arrays to the
 * platform updater, and then adds one dialog row per package in that order. Updates become state 1
 * rows and invalid packages become blue state 2 rows; both get a source file from their version
 * info. Deletes become red state 3 rows labelled Delete. Progress takes one step per row, and a
 * ProcessWaitTask is queued at the end.
 */
package app.update;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

class CheckChangesTask extends ObservableState
{

	/**
	 * Set by cancel and read back by isCanceled.
	 */
	private boolean cancelled;

	CheckChangesTask(UpdateDialog updatedialog)
	{
		cancelled = false;
		dialog = updatedialog;
	}

	@Override
	protected boolean cancel()
	{
		cancelled = true;
		return true;
	}

	@Override
	protected boolean isCancelable()
	{
		return true;
	}

	@Override
	protected boolean isCanceled()
	{
		return cancelled;
	}

	@Override
	protected void refresh()
	{
		setLabel("Checking changes...");
		int i;
		PlatformUpdater updater = InstallerEnvironment.getInstance().getWizardState();
		UpdateList updatelist = UpdateStateStore.loadUpdateList();
		
		updater.setOverrideFile(updatelist.getServerXml());
		updater.loadProductConfigFrom(updatelist.getServerXml());

		updater.setProductDescriptors(updatelist.getUpdates());
		updater.setPendingPatches(updatelist.getInvalid());
		updater.setLocalPatches(updatelist.getDeletes());

		PackageFile updates[] = updatelist.getUpdates();
		PackageFile invalid[] = updatelist.getInvalid();
		PackageFile deletes[] = updatelist.getDeletes();
		// Null arrays count as zero. For example, 3 updates, a null invalid array and 2 deletes
		// give a count of 5, matched by one advance per row below.
		setCount((updates == null ? 0 : updates.length) + (invalid == null ? 0 : invalid.length) + (deletes == null ? 0 : deletes.length));
		ArrayList arraylist = new ArrayList();
		PackageFile updateFiles[];
		int updateCount = (updateFiles = updates) == null ? 0 : updateFiles.length;
		for (i = 0; i < updateCount; i++)
		{
			PackageFile packagefile = updateFiles[i];
			UpdateItem updateitem = dialog.addEntry(packagefile, 1, true, arraylist);
			updateitem.setSourceFile(new File(packagefile.getVersionInfo().getSourcePath()));
			advance(1);
		}

		PackageFile invalidFiles[];
		int invalidCount = (invalidFiles = invalid) == null ? 0 : invalidFiles.length;
		for (i = 0; i < invalidCount; i++)
		{
			PackageFile packagefile1 = invalidFiles[i];
			// State 2 makes addEntry wait on the dialog's lock until Overwrite or Ignore update is
			// pressed, so this loop stalls on each invalid file.
			UpdateItem updateitem1 = dialog.addEntry(packagefile1, 2, true, arraylist);
			updateitem1.getNameLabel().setForeground(Color.blue);
			updateitem1.setSourceFile(new File(packagefile1.getVersionInfo().getSourcePath()));
			advance(1);
		}

		PackageFile deleteFiles[];
		int deleteCount = (deleteFiles = deletes) == null ? 0 : deleteFiles.length;
		for (i = 0; i < deleteCount; i++)
		{
			PackageFile packagefile2 = deleteFiles[i];
			// No source file is set here because state 3 rows are deleted, not copied.
			UpdateItem updateitem2 = dialog.addEntry(packagefile2, 3, true, arraylist);
			updateitem2.getNameLabel().setForeground(Color.red);
			updateitem2.getStatusLabel().setText("Delete");
			advance(1);
		}

		setLabel("Checking finished");
		setDescription(null);
		// Advances by whatever gap remains between position and count, so the bar ends full. When
		// every row has advanced, for example position 5 of 5, this adds 0.
		advance(getCount() - getPosition());
		// Queued on the Swing event thread only after every row has been added.
		SwingUtilities.invokeLater(new ProcessWaitTask(this));
	}

	final UpdateDialog dialog;
}
