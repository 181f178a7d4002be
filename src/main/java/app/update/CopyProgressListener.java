/*
 * Callback that reports one file copy back to its CopySingleFileTask. It records whether the copy
 * finished in copied, registers created directories and copied files with the project's data
 * store, turns byte counts into percent, and answers cancellation from the task's flag.
 */
package app.update;

import java.io.File;

class CopyProgressListener implements FileCopyCallback2
{

	public boolean acceptCopy(File file, File file1)
	{
		return !task.cancelled;
	}

	public void onDirectoryCreated(File file)
	{
		try
		{
			// Data store errors are swallowed so registration never interrupts the copy.
			InstallerEnvironment.getInstance().getProject().getDataStore().add(file);
		}
		catch (Exception exception)
		{
		}
	}

	public void onCopied(File file, File file1, boolean flag)
	{
		copied = true;
		try
		{
			InstallerEnvironment.getInstance().getProject().getDataStore().add(file1);
		}
		catch (Exception exception)
		{
		}
	}

	public void onCopyFailed(File file, File file1, Exception exception)
	{
		copied = false;
	}

	public void onProgress(long l)
	{
		// Bytes so far over the source length, scaled to 0..100 to match the task's count of 100.
		// For example, 512 of 2048 bytes gives 25. With an empty source the double division gives
		// NaN or infinity, which cast to 0 or Integer.MAX_VALUE.
		task.setPosition((int)(((double)l / totalLength) * 100D));
	}

	public boolean isCancelled()
	{
		return task.cancelled;
	}

	public void onSkipped(File file, File file1)
	{
		copied = false;
	}

	boolean copied;
	private double totalLength;
	final CopySingleFileTask task;

	CopyProgressListener(CopySingleFileTask copysinglefiletask, File file)
	{
		super();
		task = copysinglefiletask;
		copied = false;
		totalLength = file.length();
	}
}
