/*
 * Something that can be enabled and that creates a DownloadRequest when asked.
 */
package app.update;

import java.io.IOException;
import java.net.MalformedURLException;

public interface DownloadSource
{
	public boolean isEnabled();

	public DownloadRequest createDownload()
		throws IOException, MalformedURLException;
}
