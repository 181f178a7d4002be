package app.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

/**
 * Appends the line and a "\n" using the platform default charset, creating parent directories as
 * needed.
 */
public final class AppendLine extends SimpleTask {

	private final String line, path;

	public AppendLine(String line, String path) {
		super();
		this.line = line;
		this.path = path;
	}

	@Override
	protected Serializable perform() {
		try {
			java.io.File f = new File(path);
			File parentFile = f.getParentFile();
			if (parentFile != null && !parentFile.exists()) {
				parentFile.mkdirs();
			}
			// Opens in append mode; the file is created if it is absent.
			FileOutputStream fout = new FileOutputStream(f, true);
			try {
				fout.write((line + "\n").getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Not in a finally block, so a close error goes to the outer catch; every error is
			// only printed, never reported.
			fout.close();
		} catch (java.lang.Throwable t) {
			t.printStackTrace();
		}
		return null;
	}
}
