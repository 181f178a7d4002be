/*
 * Copies one update's source file over its install target and reports the outcome on the item's
 * row. refresh decides first whether the target will need the execute bit, then streams the file
 * through FileCopier with a CopyProgressListener and reads the outcome from the listener. On
 * success it runs chmod if needed and marks the row Updated in green. On failure it clears the
 * parent CopyFilesTask's success flag, records the first failed row and marks the row in red.
 */
package app.update;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class CopySingleFileTask extends ObservableState
{

	@Override
	protected void refresh()
	{
		File sourceFile = source;
		File targetFile = target;
		UpdateItem updateitem = entry;
		boolean isWindows = Platform.isWindows();
		boolean makeExecutable = false;
		// Newly added shell scripts and the bundled doxygen binary need the execute bit outside Windows
		if (!isWindows && !targetFile.exists()
				&& ((targetFile.getParent() != null
						&& targetFile.getParent().endsWith("scripts")
						&& targetFile.getName().endsWith(".sh"))
					|| (targetFile.getParent() != null
						&& targetFile.getParent().endsWith("bin" + File.separator + "vp_windows")
						&& targetFile.getName().endsWith("doxygen")))) {
			makeExecutable = true;
		}

		boolean copied = false;
		try
		{
			InputStream inputstream = new FileInputStream(sourceFile);
			try
			{
				CopyProgressListener copyprogresslistener = new CopyProgressListener(this, sourceFile);
				FileCopier.copy(inputstream, targetFile, copyprogresslistener, sourceFile);
				// Only the listener's flag counts, so a skipped or failed copy that throws nothing
				// still ends as a failure.
				copied = copyprogresslistener.copied;
			}
			finally
			{
				inputstream.close();
			}
		}
		catch (Exception exception)
		{
			// An exception leaves copied false and falls into the failure branch below.
			Log.error("Copy file failed... " + sourceFile + ", " + targetFile + ", " + exception);
		}

                if(copied) {

                    if (makeExecutable && targetFile.exists()) {
                        String cmdArray[] = {"chmod", "u+x", targetFile.getAbsolutePath()};
                        try
                        {
                            // The chmod process is started but never waited on; any failure to
                            // start it is only logged.
                            Runtime.getRuntime().exec(cmdArray);
                        }
                        catch(Exception exception1) { Log.warn(exception1); }
                    }

                    updateitem.getStatusLabel().setText("Updated");
                    updateitem.getStatusLabel().setForeground(new Color(0x1a9d00));
                } else {
                    // These writes go into the shared CopyFilesTask that onComplete reads later.
                    task.success = false;
                    if(task.firstFailure == null) task.firstFailure = updateitem;
                    updateitem.getStatusLabel().setText("Failed to copy file");
                    updateitem.getStatusLabel().setForeground(Color.red);
                }
	}

	@Override
	protected boolean cancel()
	{
		// The flag is seen by the listener's acceptCopy and isCancelled. This call then waits on
		// this object's monitor until another thread notifies it, returning false only if the wait
		// throws.
		cancelled = true;
		boolean flag;
		synchronized (this)
		{
			try
			{
				wait();
				flag = true;
			}
			catch (Exception exception)
			{
				Log.warn("Cancel Copying File Action Failed: " + exception);
				return false;
			}
		}
		return flag;
	}

	@Override
	protected boolean isCanceled()
	{
		return cancelled;
	}

	@Override
	protected boolean isCancelable()
	{
		return false;
	}

	boolean cancelled;
	private File source;
	private File target;
      
	private UpdateItem entry;
	final CopyFilesTask task;

	public CopySingleFileTask(CopyFilesTask copyfilestask, File sourceFile, File targetFile, UpdateItem updateitem)
	{
		super();
		cancelled = false;
		task = copyfilestask;
		source = sourceFile;
		target = targetFile;
		entry = updateitem;
		setLabel("Copying...");
		// A count of 100 matches the percentage positions set by CopyProgressListener.
		setCount(100);
		setLimit(0);
		setPosition(0);
	}
}
