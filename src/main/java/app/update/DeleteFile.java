package app.update;

import java.io.File;
import java.io.Serializable;

/**
 * Result is false when the file is missing or could not be deleted; nothing throws.
 */
public final class DeleteFile extends SimpleTask {

	private final File file;

	public DeleteFile(File file) {
		super();
		this.file = file;
	}

	@Override
	protected Serializable perform() {
		return new Boolean(file.delete());
	}
}
