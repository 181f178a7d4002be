/*
 * Runs a command line to completion inside the constructor, reads stdout and stderr on a reader
 * thread, and records how long the process ran.
 */
package app.update;

public class ProcessRunner
{

	public ProcessRunner(String cmd)
	{
		try
		{
			long start = System.currentTimeMillis();
			// The command is split on runs of whitespace, so no single argument can contain a
			// space.
			Process p = Platform.exec(cmd.trim().split("\\s+"), null, null);
			worker = new ProcessOutputReader(p);
			worker.start();
			p.waitFor();
			duration = System.currentTimeMillis() - start;
			worker.finish();
		}
		catch(Throwable t)
		{
			Log.error(t);
		}
	}

	public String getOutput()
	{
		// Returns empty when construction failed before the reader was created.
		return worker == null ? "" : worker.getStdout();
	}

	public String getErrorOutput()
	{
		return worker == null ? "" : worker.getStderr();
	}

	public long getDuration()
	{
		return duration;
	}

	private ProcessOutputReader worker;
	private long duration;
}
