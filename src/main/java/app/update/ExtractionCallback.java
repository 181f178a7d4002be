/*
 * Accepts every archive entry during extraction and advances the progress by one for each copied
 * file, directory or failure. Each file is recorded on the source's install target, and failed
 * ones are recorded with their error.
 */
package app.update;

import java.io.File;

class ExtractionCallback implements FileCopyCallback
{
	final ObservableState progress;
	final ExtractionListener owner;

	ExtractionCallback(ExtractionListener owner, ObservableState task)
	{
		this.owner = owner;
		progress = task;
	}

	public boolean acceptCopy(File src, File extractFile)
	{
		return true;
	}

	public void onCopied(File src, File extractFile, boolean success)
	{
		progress.advance(1);
		this.owner.source.target.addFile(extractFile);
	}

	public void onCopyFailed(File src, File extractFile, Exception error)
	{
		progress.advance(1);
		this.owner.source.target.addFailedFile(extractFile, error);
	}

	public void onDirectoryCreated(File file)
	{
		progress.advance(1);
		this.owner.source.target.addFile(file);
	}
}
