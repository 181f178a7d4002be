/*
 * Streams one request's URL into its local file, with proxy settings applied and caching off, and
 * reports through a copy-on-write array of DownloadListeners. download asks them whether to skip
 * and passes every block to onProgress, where any false stops the copy. It always ends with
 * onFinished, even after a skip or an error. Connection failures get a short retry, and mid-stream
 * socket errors are resumed with an HTTP Range request or restarted from zero. Results come back
 * through optional one-element arrays.
 */
package app.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URLConnection;

/**
 *	General downloader.
 */
public final class Downloader
{
	private final DownloadRequest item;
	private DownloadListener[] listeners;

	public Downloader(DownloadRequest item)
	{
		this.item = item;
	}

	/**
	 *
	 * 	@param	notifyCount		true if to notify download count in ObservableState#setCount(), if available.
	 * 	@param	notifyPosition	true if to notify download size in ObservableState#setPosition().
	 */
	public void download(boolean notifyCount, boolean notifyPosition, ObservableState state
		, boolean[] downloadDone, boolean[] downloadSkipped)
	{
		// A throwaway state lets callers pass null when they need no progress.
		if(state == null) state = new DefaultObservableState();

		boolean complete = false;
		boolean skipped = false;
		try
		{
			File targetFile = item.getFile();
			if(!targetFile.getParentFile().exists())
			{
				// Creates target folder and its hierarchy to copy the downloaded file into:
				FileCopier.createDirectories(targetFile.getParentFile(), new FileOperationCallback(this));
			}

			// Every listener is asked, even after one says skip. A skip leaves complete false and
			// sets skipped.
			boolean shouldSkip = anyShouldSkip(state);
			if(!shouldSkip)
			{
				OutputStream dest = new FileOutputStream(item.getFile());
				try
				{
					URLConnection conn = item.getUrl().openConnection();
					ProxySettings2.applyProxy(conn);
					conn.setUseCaches(false);

					InputStream src = null;

					int i = 0;
					int retries = 2;

					// There are two tries to open the stream, and each SocketException waits 2 s
					// and reopens the connection. If both fail, the last unguarded attempt below
					// lets its exception reach the outer catch.
					while(i < retries)
					{
						try
						{
							src = conn.getInputStream();

							if(notifyCount) state.setCount(conn.getContentLength());
						}
						catch(SocketException sock)
						{
							src = null;
							Log.debug("Timeout? Retry after 2 sec. (" + (i + 1) + ")");
							Thread.sleep(2000);

							conn = item.getUrl().openConnection();
							ProxySettings2.applyProxy(conn);
							conn.setUseCaches(false);
						}

						i++;
					}

					if(src == null)
					{
						src = conn.getInputStream();

						if(notifyCount) state.setCount(conn.getContentLength());
					}

					try
					{
						int blockSize = 100 * 1024;
						byte[] buffer = new byte[blockSize];
						int r = src.read(buffer);
						// total is whatever count the state holds, which is the content length
						// when notifyCount is true. A negative total disables the size stop and
						// lets any size count as complete.
						int total = state.getCount();
						int increment = 0;
						int maxRetry = 3;
						// Each SocketException inside the read loop uses up one of three passes.
						// After the last pass the size check below decides the result.
						for(int retry = 0; retry < maxRetry; retry++)
						{
							try
							{
								while(r > -1)
								{
									// Break if the total downloaded size is more than or equal to the given total:
									if(total >= 0
										&& increment >= total)
									{
										break;
									}

									// A listener returning false, such as the reporter after a
									// cancel, stops the copy and leaves the file short.
									if(!notifyProgress(state, r))
									{
										break;
									}

									dest.write(buffer, 0, r);
									increment += r;

									if(notifyPosition) state.setPosition(increment);

									r = src.read(buffer);

									Thread.yield(); // Give up CPU for other tasks...
								}
							}
							catch(SocketException sock)
							{
								// Reconnects and resumes from the downloaded size, if the server supports it:
								Log.info(sock);

								if((retry + 1) < maxRetry)
								{
									Log.debug("Retry after 2 sec. (" + (retry + 1) + ")");
									Thread.sleep(2000);

									Log.debug("Retry: " + item.getUrl());
									conn = item.getUrl().openConnection();
									ProxySettings2.applyProxy(conn);
									conn.setUseCaches(false);
									// Asks for the rest, starting from the bytes already written.
									// With total 1,000,000 and increment 400,000, a server
									// answering 600,000 bytes passes the check below, while one
									// answering 1,000,000 fails it.
									conn.setRequestProperty("Range", "bytes=" + increment + "-");

									boolean supportResume = (increment + conn.getContentLength()) == total;
									Log.debug("Resume: (supports? " + supportResume + ") " + item.getUrl()
										+ "\n\tdownloaded:   " + increment
										+ "\n\tremain:       " + conn.getContentLength()
										+ "\n\ttotal length: " + (increment + conn.getContentLength()) + " == " + total);

									// Without resume support, the connection is reopened without
									// Range, the position is reset to 0, and the file is truncated
									// by reopening its stream.
									if(!supportResume)
									{
										Log.debug("Resume is not supported. Re-download again.");
										conn = item.getUrl().openConnection();
										ProxySettings2.applyProxy(conn);
										conn.setUseCaches(false);

										state.setPosition(increment = 0);

										dest.close();

										dest = new FileOutputStream(item.getFile());
									}

									src = conn.getInputStream();

									r = src.read(buffer);
								}
							}
						}

						// A stop before the end, such as a cancel, leaves increment short of total
						// and marks the download failed.
						complete = increment >= total;

						if(!complete)
						{
							Log.error("Download Failed... the downloaded file size does not match with expected file" +
								" size; downloaded: " + (increment) + ", expected: " + total);
							Log.error("URL: " + item.getUrl());
						}
					}
					finally
					{
						src.close();
					}
				}
				catch(Exception e)
				{
					Log.error("Download Failed... : " + e);

					Log.debug(e);
				}

				dest.close();
			}
			else skipped = true;
		}
		catch(Exception e)
		{
			Log.error("Download Failed.. : " + e);

			Log.debug(e);
		}
		// Reached on every path, including skip and error; ExtractionListener does its extraction
		// from this call.
		notifyFinished(state, complete);

		if(downloadDone != null) downloadDone[0] = complete;
		if(downloadSkipped != null) downloadSkipped[0] = skipped;
	}

	/**
	 * Logical OR over all listeners, with each one called because the call comes before the ||.
	 */
	protected final boolean anyShouldSkip(ObservableState state)
	{
		boolean shouldSkip = false;
		DownloadListener[] copy = listeners;
		int to = copy != null ? copy.length : 0;
		for(int i = 0; i < to; i++)
		{
			shouldSkip = copy[i].shouldSkip(state) || shouldSkip;
		}
		return shouldSkip;
	}

	/**
	 * Logical AND of every listener's answer, with each one still called after another has
	 * refused.
	 */
	protected final boolean notifyProgress(ObservableState state, int increment)
	{
		boolean ok = true;
		DownloadListener[] copy = listeners;
		int to = copy != null ? copy.length : 0;
		for(int i = 0; i < to; i++)
		{
			ok = copy[i].onProgress(state, increment) && ok;
		}
		return ok;
	}

	protected final void notifyFinished(ObservableState state, boolean success)
	{
		DownloadListener[] copy = listeners;
		int to = copy != null ? copy.length : 0;
		for(int i = 0; i < to; i++) copy[i].onFinished(state, success);
	}

	/**
	 * FileOperationCallback calls this for each directory made for the target file.
	 */
	protected final void notifyFileRemoved(File file)
	{
		DownloadListener[] copy = listeners;
		int to = copy != null ? copy.length : 0;
		for(int i = 0; i < to; i++) copy[i].onFileRemoved(file);
	}

	/**
	 * Copy-on-write: a new array replaces the old one, so the notify methods iterate a stable
	 * snapshot. The same listener can be added twice.
	 */
	public final void addListener(DownloadListener listener)
	{
		if(listener != null)
		{
			DownloadListener[] copy = listeners;
			if(copy == null)
			{
				listeners = new DownloadListener[] {listener};
			}
			else
			{
				int n = copy.length;
				DownloadListener[] newCopy = new DownloadListener[n + 1];
				System.arraycopy(copy, 0, newCopy, 0, n);

				newCopy[n] = listener;
				listeners = newCopy;
			}
		}
	}

	/**
	 * Removes only the first identical entry. Removing the last listener sets the array back to
	 * null, which the notify methods treat as empty.
	 */
	public final void removeListener(DownloadListener listener)
	{
		if(listener != null)
		{
			DownloadListener[] copy = listeners;
			int index = indexOfListener(listener, copy);
			if(index != -1)
			{
				int n = copy.length;
				DownloadListener[] newCopy = n == 1 ? (DownloadListener[])null : new DownloadListener[n - 1];

				if(index > 0)
				{
					System.arraycopy(copy, 0, newCopy, 0, index);
				}
				if(index < n - 1)
				{
					System.arraycopy(copy, index + 1, newCopy, index, n - index - 1);
				}
				listeners = newCopy;
			}
		}
	}

	private final int indexOfListener(DownloadListener listener, DownloadListener[] copy)
	{
		int index = -1;
		if(listener != null)
		{
			if(copy != null)
			{
				int to = copy.length;
				for(int i = 0; i < to; i++)
				{
					if(copy[i] == listener)
					{
						index = i;
						break;
					}
				}
			}
		}
		return index;
	}
}
