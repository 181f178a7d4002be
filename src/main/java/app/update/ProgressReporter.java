/*
 * Listener that advances the state by each block. When over a second has passed, it relabels the
 * state with size, speed and an averaged time left. After a cancel it refuses progress and wakes
 * the waiting cancel.
 */
package app.update;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

class ProgressReporter implements DownloadListener
{
	final DownloadProgress task;
	private final boolean showSpeed;
	private long lastReportTime, averageRemaining;
	private int bytesSinceReport;

	public ProgressReporter(DownloadProgress task, boolean showSpeed)
	{
		this.task = task;
		averageRemaining = -1;
		this.showSpeed = showSpeed;
		lastReportTime = 0;
		bytesSinceReport = 0;
	}

	public boolean shouldSkip(ObservableState state)
	{
		return false;
	}

	public boolean onProgress(ObservableState state, int increment)
	{
		boolean ok = true;
		// Returning false makes Downloader stop reading. When the state is the DownloadProgress
		// driving the download, notifyAll releases its cancel, which waits on that same object.
		if(state.wasCanceled())
		{
			ok = false;

			// Notify downloading in progress to abort, if user has canceled the action:
			synchronized(state)
			{
				state.notifyAll();
			}
		}
		else
		{
			state.advance(increment);

			boolean reportSpeed = false;
			if(showSpeed)
			{
				// The first call also reports, but bytesSinceReport is still 0, so it shows 0 KB/s
				// and no time left.
				if((System.currentTimeMillis() - lastReportTime) > 1000
					|| lastReportTime == 0)
				{
					reportSpeed = true;
				}
			}

			if(reportSpeed)
			{
				int remain = state.getPosition();
				int total = state.getCount();

				// Bytes left divided by bytes since the last report, taken as a per-second rate.
				// For example, 8,388,608 left at 524,288 gives 16 s; with a previous average of 20
				// that becomes 18, shown as 00:18 remain.
				long remaining = bytesSinceReport == 0 ? -1
					: (total - remain) / bytesSinceReport; // in seconds

				StringBuffer desc = new StringBuffer();
				if(remaining != -1)
				{
					// Calculates average remaining to control noise:
					if(averageRemaining == -1)
					{
						averageRemaining = remaining;
					}
					else
					{
						averageRemaining = (remaining + averageRemaining) / 2;
					}

					desc.append("; ");
					long min = averageRemaining / 60;
					if(min < 10) desc.append("0");
					desc.append(String.valueOf(min)).append(":");
					int sec = (int)(averageRemaining % 60);
					if(sec < 10) desc.append("0");
					desc.append(String.valueOf(sec)).append(" remain");
				}

				NumberFormat fmt = new DecimalFormat("#.#");
				// Sizes above 1024 KB are shown in MB to one decimal. For example, 2,097,152 bytes
				// gives 2 MB, while 1,048,576 stays at 1024 KB.
				String remainText = remain / 1024 > 1024
					? fmt.format(remain / 1024 / 1024f) + " MB" :
						((remain / 1024) + " KB");
					String totalText = total / 1024 > 1024
						? fmt.format(total / 1024 / 1024f) + " MB" :
							((total / 1024) + " KB");
						state.setLabel(remainText + " of " + totalText + " at "
							+ ((bytesSinceReport) / 1024) + " KB/s" + desc.toString());
						lastReportTime = System.currentTimeMillis();

						bytesSinceReport = 0;
			}
			bytesSinceReport += increment;
		}
		return ok;
	}

	public void onFinished(ObservableState task, boolean success)
	{}

	public void onFileRemoved(File file) {}
}
