package app.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * Overwrites file with the properties; the header comment is empty.
 */
public final class SaveProperties extends CheckedTask {

	private final Properties properties;
	private final File file;

	public SaveProperties(Properties properties, File file) {
		this.properties = properties;
		this.file = file;
	}

	@Override
	protected Serializable perform() throws Exception {

		OutputStream outStream = new FileOutputStream(file);
		try {
			properties.store(outStream, "");
		} finally {
			outStream.close();
		}

		return null;
	}
}
