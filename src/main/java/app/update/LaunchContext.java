/*
 * Holds the file the launcher should open.
 */
package app.update;

import java.io.File;

public class LaunchContext {

	private File file;

	private FileCallback listener;

	public LaunchContext(File f) {
		this.file = f;
	}

	/**
	 * Stores the new file and passes it to the single registered callback, if one is set.
	 */
	public void setFile(File f) {
		this.file = f;
		if (this.listener != null) {
			this.listener.accept(f);
		}
	}

	public File getFile() {
		return this.file;
	}

	void setListener(FileCallback cb) {
		this.listener = cb;
	}
}
