/*
 * Turns a finished download into an extraction. It skips any download whose source URL is already
 * marked done. Once the URL is marked, it unpacks the temp file into the source's target directory
 * with per-entry progress, then runs the source's post-extract action.
 */
package app.update;

import java.io.File;
import java.net.URL;

class ExtractionListener implements DownloadListener
{
	final URL url;
	final File file;
	final UrlDownloadSource source;

	ExtractionListener(UrlDownloadSource owner, URL url, File file)
	{
		this.source = owner;
		this.url = url;
		this.file = file;
	}

	public boolean shouldSkip(ObservableState state)
	{
		return UrlDownloadSource.isDownloaded(this.source.url);
	}

	public boolean onProgress(ObservableState state, int positionAdvanced)
	{
		return true;
	}

	public void onFinished(ObservableState state, boolean success)
	{
		if(success)
		{
			UrlDownloadSource.markDownloaded(this.source.url);
		}
		// This is also true after a skip, so a cached archive is extracted again into this
		// source's target directory.
		if(UrlDownloadSource.isDownloaded(this.source.url))
		{
			state.setEnabled(false);
			state.setLabel("Extracting...");
			state.setDescription("\"" + url.toString() + "\" to \"" + source.targetDir + "\"");
			state.setCount(FileCopier.countEntries(file));
			state.setLimit(0);
			state.setPosition(0);
			Log.info("Download \"" + url.toString() + "\" to \"" + source.targetDir + "\" >>> " + file);
			// tar.gz handling is chosen only on Unix, and only when the request URL ends in
			// .tar.gz.
			boolean tgz = Platform.isUnix()
				&& url.toString().endsWith(".tar.gz");

			Log.info("Extract to \"" + source.targetDir + "\", " + file.exists() + ", " + tgz);
			FileCopier.extract(file, new File(source.targetDir)
				, new ExtractionCallback(this, state), tgz);

			if(source.postExtractAction != null)
			{
				source.postExtractAction.execute(state);
			}
			state.setEnabled(true);
		}
	}

	public void onFileRemoved(File f)
	{
		this.source.target.registerFile(f, true);
	}
}
