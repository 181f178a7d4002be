/*
 * Download source for one URL whose archive is extracted into a target directory. createDownload
 * resolves the link, points it at a temp file shared by all sources with that link, and attaches
 * an ExtractionListener. Static state remembers which source URLs finished, so later downloads of
 * the same URL are skipped while extraction still runs.
 */
package app.update;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class UrlDownloadSource implements DownloadSource
{
	private static Map tempFiles = null;
	private static Collection downloadedUrls = null;

	final InstallTarget target;
	final String url;
	final String targetDir;
	private final String title;
	final PostExtractAction postExtractAction;

	/**
	 * Keeps one temp file per resolved link, created on first request and deleted when the JVM
	 * exits.
	 */
	private static File getTempFile(String url) throws IOException
	{
		if(tempFiles == null)
		{
			tempFiles = new Hashtable();
		}
		File file = (File)tempFiles.get(url);
		if(file == null)
		{
			file = File.createTempFile("downloaded", ".ide");
			file.deleteOnExit();
			tempFiles.put(url, file);
		}
		return file;
	}

	static boolean isDownloaded(String url)
	{
		if(downloadedUrls == null) return false;
		return downloadedUrls.contains(url);
	}

	/**
	 * Records a URL once, ignoring repeats.
	 */
	static void markDownloaded(String url)
	{
		if(downloadedUrls == null)
		{
			downloadedUrls = new Vector();
			downloadedUrls.add(url);
		}
		else if(!downloadedUrls.contains(url))
		{
			downloadedUrls.add(url);
		}
	}

	public UrlDownloadSource(InstallTarget target, String url, String targetDir, String title
		, PostExtractAction postAction)
	{
		this.target = target;
		this.url = url;
		this.targetDir = targetDir;
		this.title = title;
		this.postExtractAction = postAction;
	}

	/**
	 * Two sources are equal when both their URL and target directory match, whatever their title,
	 * target or action.
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof UrlDownloadSource)
		{
			UrlDownloadSource that = (UrlDownloadSource)obj;
			return url.equals(that.url) && targetDir.equals(that.targetDir);
		}
		return super.equals(obj);
	}

	public boolean isEnabled()
	{
		return true;
	}

	public DownloadRequest createDownload()
		throws IOException, MalformedURLException
	{
		// The temp file is keyed by this resolved link, while the download status is keyed by
		// this.url.
		String url2 = UpdateClient.fetchDownloadLink(this.url);
		File target = getTempFile(url2);
		DownloadRequest ret = new DownloadRequest(this.title
			, url2, target);

		// Add extraction listener:
		URL url = ret.getUrl();
		ret.getDownloader().addListener(new ExtractionListener(this, url, target));

		return ret;
	}
}
