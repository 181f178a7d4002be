package app.update;

import com.vp.platform.installer.FontDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Progress state that runs the font check for the environment check page. refresh() repeatedly
 * launches a separate JVM running FontDetector over the known and previously ignored font names.
 * Each round runs it with Java2D DirectDraw disabled and normally, until both runs exit with 0 or
 * 1000 rounds pass. Fonts that start but never finish are appended to an ignore file. A 10-second
 * timer kills a child that stalls on one font. cancel() and refresh() hand off through
 * checkStopped under this object's lock, and refresh() always advances the wizard at the end.
 */
class EnvironmentChecker extends ObservableState
{
	public EnvironmentChecker(final EnvironmentCheckPage page)
	{
		super();
		this.page = page;
		setLabel("Checking system environment...");
		setPosition(0);
	}

	@Override
	protected void refresh()
	{
		try
		{
			final File installationDir = InstallerEnvironment.getInstance().getInstallationDirectory();
			final File resourcePath = new File(installationDir, "resources");
			final File ignoreFile = new File(resourcePath, "ignorefonts.txt");
			// Each flag turns true once its variant of the detector exits with 0, and that variant
			// is not run again.
			boolean fontReady = false;
			boolean ddrawReady = false;
			for(int round = 0; !fontReady || !ddrawReady; round++)
			{
				// Caps the retries, including rounds spent in the cancel branch.
				if(round >= 1000)
					break;
				
				// When a cancel is requested, the loop only wakes the thread waiting in
				// cancel() and does no more detection. It keeps doing this until the round
				// limit ends it.
				if(cancelRequested)
				{
					synchronized(this)
					{
						checkStopped = true;
						notifyAll();
					}
				}
				else
				{
					String[] ignoredFonts = null;
					// The ignore file holds one font name per line, written by the problem step
					// further down.
					if(ignoreFile.exists())
					{
						try
						{
							final InputStream in = new FileInputStream(ignoreFile);
							try
							{
								final StringBuffer s = new StringBuffer();
								final byte[] buf = new byte[10240];
								int n = in.read(buf);
								while(n > -1)
								{
									// Bytes are decoded with the platform default charset.
									s.append(new String(buf, 0, n));
									n = in.read(buf);
								}
								// Splitting on \n keeps any \r at line ends; the tokenizer drops
								// blank lines.
								final StringTokenizer tk = new StringTokenizer(s.toString(), "\n");
								ignoredFonts = new String[tk.countTokens()];
								for(int i = 0, count = ignoredFonts.length; i < count; i++)
									ignoredFonts[i] = tk.nextToken();
							}
							catch(Exception e)
							{
								Log.error("Failed to read font problem log");
								Log.exception(e);
								ignoredFonts = null;
							}
							in.close();
						}
						catch(Exception e)
						{
							Log.error("Failed to read font problem log");
							Log.exception(e);
							ignoredFonts = null;
						}
					}

					final Collection allFonts = new ArrayList();
					final String[] systemFonts = FontList.NAMES;
					for(int i = 0, length = (systemFonts == null ? 0 : systemFonts.length); i < length; i++)
						allFonts.add(PlainValueCodec.decode(systemFonts[i]));
					for(int i = 0, length = (ignoredFonts == null ? 0 : ignoredFonts.length); i < length; i++)
						if(!allFonts.contains(ignoredFonts[i]))
							allFonts.add(ignoredFonts[i]);
					final String[] fonts = new String[allFonts.size()];
					allFonts.toArray(fonts);

					final int total = FontDetector.evaluateFontCount();
					// The count is reset to one detector total here, and each checkFontSet call
					// then extends it.
					setCount(total);

					/* detect fonts */
					final Collection problems = new ArrayList();
					// The no-DirectDraw run goes first; both runs in a round add to one problems
					// list.
					if(!ddrawReady)
						ddrawReady = checkFontSet(true, fonts, total, problems);
					if(!fontReady)
						fontReady = checkFontSet(false, fonts, total, problems);

					/* save fonts to ignorelist if problem font exists */
					if(problems.size() > 0)
					{
						// Problem names are written one per line to the ignore file, so the next
						// round reads them back into the font list.
						try
						{
							final ByteArrayOutputStream out = new ByteArrayOutputStream();
							for(final Iterator iter = problems.iterator(); iter.hasNext(); )
								out.write(((String) iter.next() + "\n").getBytes());
							InstallerEnvironment.getInstance().writeBytesWithFlag(out.toByteArray(), ignoreFile, true);
						}
						catch(Exception e)
						{
							Log.error("Failed to log problem font");
							Log.exception(e);
						}
					}
				}
			}

			if(ignoreFile.exists())
				InstallerEnvironment.getInstance().getProject().getDataStore().add(ignoreFile);
		}
		catch(Exception e)
		{
			// The log goes to the first writable location among the installer folder and the
			// installation directory, else to a temp file. If none is found, the report goes to
			// the application log and the message dialog.
			File log = null;
			if(log == null)
			{
				/* installer folder */
				final File inst = InstallerEnvironment.getInstance().getInstallerService().getInstallerFolder();
				if(inst != null)
				{
					final File l = new File(inst, "system_environment_checking.log");
					if(FileCopier.isWritable(l))
						log = l;
				}
			}
			if(log == null)
			{
				/* installation directory */
				final File root = InstallerEnvironment.getInstance().getInstallationDirectory();
				if(root != null)
				{
					final File l = new File(root, "system_environment_checking.log");
					if(FileCopier.isWritable(l))
						log = l;
				}
			}
			if(log == null)
			{
				try
				{
					log = File.createTempFile("system_environment_checking", ".log");
				}
				catch(Exception ex)
				{
				}
			}
			// The report is a header line, the exception, and then each stack frame on a
			// tab-indented line, joined with the platform line separator.
			final String n = System.getProperty("line.separator");
			final StringBuffer s = new StringBuffer(128);
			final StackTraceElement[] stacks = e.getStackTrace();
			s.append("=============== Failed to check system environment ===============").append(n).append(e.toString()).append(n);
			for(int i = 0, length = stacks == null? 0 : stacks.length; i < length; i++)
			{
				s.append('\t').append(stacks[i].toString()).append(n);
			}
			if(log != null)
			{
				/* print stack trace */
				InstallerEnvironment.getInstance().appendText(s.toString(),
								log.getAbsolutePath());

				DialogUtils.showMessage(SwingUtilities.getRoot(this.page.panel),
								"Failed to check system environment, for more details, please refer to \"" + log + "\"");
			}
			else
			{
				Log.error(s.toString());
				DialogUtils.showMessage(SwingUtilities.getRoot(this.page.panel),
								"Failed to check system environment." + n + s.toString());
			}
		}
		finally
		{
			// Done in finally so a cancel() waiting on this object is released on every path,
			// including exceptions; the wizard is also advanced on every path.
			synchronized(this)
			{
				checkStopped = true;
				notifyAll();
			}
			/* set end */
			this.page.getWizard().next(page);
		}
	}

	/**
	 * Runs one detector process to completion and returns true only when it exits with 0. Fonts
	 * are passed as arguments, and the timer kills the child if it spends 10 seconds on one font.
	 */
	private boolean checkFontSet(final boolean noDdraw, final String[] fonts, final int total, final Collection problems)
	{
		boolean succ = false;

		/* install system font detector */
		final ProcessLauncher process = ProcessFactory.getInstance().createLauncher();
		process.reset();
		if(noDdraw)
		{
			process.setVmArguments(new String[]{"-Dsun.java2d.noddraw=true"});
		}
		process.setMainClass(FontDetector.class.getName());
		process.setArguments(fonts);

		/* set work dir */
		try
		{
			// A temp file name is reserved and replaced by a directory of that name for the
			// child's working directory; any failure here is ignored.
			final File workdir = File.createTempFile("suite_environmentchecking", ".tmp");
			workdir.delete();
			workdir.mkdir();
			process.setWorkingDirectory(workdir.getAbsolutePath());
			workdir.deleteOnExit();
		}
		catch(Exception e)
		{
		}

		/* timeout listener */
		final Timer timeoutHandler = new Timer(10000, new ProcessKillListener(this, process));

		/* start listener of standard output */
		final String[] currentFont = new String[]{null};
		// currentFont holds the font that has started but not ended; it is shared with the output
		// listener.
		process.setOutputListener(new FontCheckOutputListener(this, currentFont, problems, timeoutHandler));
		// Progress resumes from the current count and the range grows by total. Example: with
		// total 50 after setCount(50), the first run spans 50 to 100 and the second 100 to 150.
		setPosition(getCount());
		setCount(getCount() + total);

		/* run process */
		process.launch(true);
		// exitValue() throws if the child is still running, so this relies on launch(true) having
		// waited for it.
		int state = process.getProcess().exitValue();
		// A font still open when the child exits, such as one it was killed on, counts as a
		// problem.
		if(currentFont[0] != null)
			problems.add(currentFont[0]);
		if(state == 0)
			succ = true;
		return succ;
	}

	@Override
	protected boolean isCancelable()
	{
		return true;
	}

	/**
	 * Called to cancel: it sets the flag, then blocks until the check loop has seen it or has ended.
	 */
	@Override
	protected boolean cancel()
	{
		// Set before taking the lock; it is volatile so the loop in refresh() sees it.
		cancelRequested = true;
		synchronized(this)
		{
			try
			{
				// Waits in a loop so a spurious wakeup is ignored. It returns true once refresh()
				// has seen the cancel or ended, and false on interrupt.
				while(!checkStopped)
					wait();
				return true;
			}
			catch(Exception e)
			{
				Log.debug("Cancel Font Detector Action Failed: " + e);
			}
		}
		return false;
	}

	@Override
	protected boolean isCanceled()
	{
		return cancelRequested;
	}

	private volatile boolean cancelRequested = false;
	/**
	 * Read and written only inside blocks synchronized on this object.
	 */
	private boolean checkStopped = false;
	final EnvironmentCheckPage page;
}
