package app.update;

import java.io.File;
import java.io.Serializable;

/**
 * Only registers the file for deletion when the JVM exits; always returns null.
 */
public final class DeleteOnExit extends SimpleTask {

	private final File file;

	public DeleteOnExit(File file) {
		this.file = file;
	}

	@Override
	protected Serializable perform() {
		file.deleteOnExit();
		return null;
	}
}
