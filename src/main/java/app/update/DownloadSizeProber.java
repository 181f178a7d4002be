package app.update;

import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JButton;

/**
 * Runs on its own thread and shows each file's size in its pending text. This happens only for
 * files whose Cancel button is still enabled and whose row has not started. It opens a connection
 * with the proxy settings applied and reads the content length. Errors are logged, and that file
 * keeps its plain pending text.
 */
class DownloadSizeProber implements Runnable
{
	DownloadSizeProber(final DownloadPage page, final int count, final JButton[] buttons, final ProgressPanel[] rows, final DownloadRequest[] files)
	{
		this.page = page;
		this.count = count;
		this.buttons = buttons;
		this.rows = rows;
		this.files = files;
	}

	public void run()
	{
		final NumberFormat fsize = new DecimalFormat("#.#");
		for(int i = 0; i < count; i++)
		{
			if(buttons[i].isEnabled())
			{
				try
				{
					// The row is held as a monitor while the connection is made, so the started
					// check and the text update form one block for any code that also locks the
					// row.
					synchronized(rows[i])
					{
						if(!rows[i].isStarted())
						{
							String size;
							final URLConnection conn = files[i].getUrl().openConnection();
							ProxySettings2.applyProxy(conn);
							final int ls = conn.getContentLength();
							// Sizes above 1024 KB show in MB with one decimal, others in whole KB.
							// Example: 3,500,000 bytes is 3417 KB, shown as 3.3 MB; 500,000 bytes
							// shows as 488 KB; a length of -1 shows as 0 KB.
							if((ls / 1024) > 1024)
							{
								size = fsize.format(ls / 1024 / 1024.F) + " MB";
							}
							else 
								size = ((ls / 1024) + " KB");
							// Checked again because the user may cancel while the connection is
							// being opened.
							if(buttons[i].isEnabled())
							{
								rows[i].setStatusText("Pending... " + size);
							}
						}
					}
				}
				catch(Exception e)
				{
					Log.exception(e);
				}
			}
		}
	}

	final DownloadPage page;
	final int count;
	final JButton[] buttons;
	final ProgressPanel[] rows;
	final DownloadRequest[] files;
}
