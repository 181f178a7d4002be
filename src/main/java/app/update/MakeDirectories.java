package app.update;

import java.io.File;
import java.io.Serializable;

/**
 * Creates all missing parents; the result is false if the directory already existed or creation
 * failed.
 */
public final class MakeDirectories extends SimpleTask {

	private final File file;

	public MakeDirectories(File file) {
		super();
		this.file = file;
	}

	@Override
	protected Serializable perform() {
		return new Boolean(file.mkdirs());
	}
}
