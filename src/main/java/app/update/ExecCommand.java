package app.update;

import java.io.Serializable;

/**
 * Blocks until the process ends and returns its exit code; its output streams are never read.
 */
public final class ExecCommand extends CheckedTask {

	private String[] command;

	public ExecCommand(String[] command) {
		super();
		this.command = command;
	}

	@Override
	protected Serializable perform() throws Exception {

		final Process p = Runtime.getRuntime().exec(command);

		p.waitFor();

		return p.exitValue();
	}
}
