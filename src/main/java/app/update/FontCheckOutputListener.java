package app.update;

import java.util.Collection;

import javax.swing.Timer;

/**
 * Parses the font detector's standard output: "S:name" marks a font starting and "E:name" marks
 * one ending. result[0] holds the font that has started but not ended, and fonts without a
 * matching pair are added to the problem list and logged. Each end line advances the checker by
 * one and stops the stall timer. Each start line restarts the timer.
 */
class FontCheckOutputListener implements ProcessOutputListener
{
	FontCheckOutputListener(final EnvironmentChecker checker, final String[] result, final Collection invalidFonts, final Timer timer)
	{
		this.checker = checker;
		this.result = result;
		this.invalidFonts = invalidFonts;
		this.timer = timer;
	}

	public void onOutput(final String line)
	{
		if(line.startsWith("S:"))
		{
			// A new start while one is still open means the earlier font never ended, so it counts
			// as a problem.
			if(result[0] != null)
			{
				invalidFonts.add(result[0]);
				Log.error("Invalid font: " + result[0]);
			}
			result[0] = line.substring("S:".length());
			timer.restart();
		}
		else if(line.startsWith("E:"))
		{
			// Example: S:Arial then E:Arial clears result[0]; S:Arial then E:Tahoma records both
			// fonts as problems.
			final String font = line.substring("E:".length());
			if(result[0] == null)
			{
				invalidFonts.add(font);
				Log.error("Invalid font: " + font);
			}
			else if(result[0].equals(font))
			{
				result[0] = null;
			}
			else
			{
				invalidFonts.add(result[0]);
				Log.error("Invalid font: " + result[0]);
				invalidFonts.add(font);
				Log.error("Invalid font: " + font);
				result[0] = null;
			}
			checker.advance(1);
			timer.stop();
		}
	}

	public void onError(final String line)
	{
		// Error output is only logged; it does not change the problems or the progress.
		Log.error("font checking error: " + line);
	}

	final EnvironmentChecker checker;
	final String[] result;
	final Collection invalidFonts;
	final Timer timer;
}
