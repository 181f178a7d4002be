/*
 * Used while making the download's parent folders. It copies nothing and forwards each created
 * directory to the downloader's notifyFileRemoved, which ExtractionListener registers on the
 * install target.
 */
package app.update;

import java.io.File;

class FileOperationCallback implements FileCopyCallback
{
	final Downloader downloader;

	FileOperationCallback(Downloader owner)
	{
		downloader = owner;
	}

	public boolean acceptCopy(File src, File dest)
	{
		return false;
	}

	public void onCopied(File src, File dest, boolean success) {}

	public void onCopyFailed(File src, File dest, Exception e) {}

	public void onDirectoryCreated(File file)
	{
		downloader.notifyFileRemoved(file);
	}
}
