package app.update;

import java.io.File;

public interface DownloadListener
{
	/**
	 * If any listener returns true, the transfer is skipped. onFinished still follows, with
	 * success false.
	 */
	public boolean shouldSkip(ObservableState state);

	/**
	 *	@return	false to stop the download; otherwise true.
	 */
	public boolean onProgress(ObservableState state, int increment);

	public void onFinished(ObservableState state, boolean success);

	public void onFileRemoved(File removed);
}
