package app.update;

import java.io.File;
import java.io.Serializable;

/**
 * Result is false when the rename fails, for example across file systems on some platforms.
 */
public final class RenameFile extends SimpleTask {

	private final File from, to;

	public RenameFile(File from, File to) {
		super();
		this.from = from;
		this.to = to;
	}

	@Override
	protected Serializable perform() {
		return new Boolean(from.renameTo(to));
	}
}
