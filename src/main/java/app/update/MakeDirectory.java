package app.update;

import java.io.File;
import java.io.Serializable;

/**
 * Creates only the last path element; the result is false if the parent is missing or the
 * directory already exists.
 */
public final class MakeDirectory extends SimpleTask {

	private final File file;

	public MakeDirectory(File file) {
		super();
		this.file = file;
	}

	@Override
	protected Serializable perform() {
		return new Boolean(file.mkdir());
	}
}
