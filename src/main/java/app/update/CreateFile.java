package app.update;

import java.io.File;
import java.io.Serializable;

/**
 * Result is true only if the file did not exist and was created; I/O errors are recorded as
 * failures.
 */
public final class CreateFile extends CheckedTask {

	private final File file;

	public CreateFile(File file) {
		this.file = file;
	}

	@Override
	protected Serializable perform() throws Exception {
		return new Boolean(file.createNewFile());
	}
}
