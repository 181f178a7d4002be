package app.update;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Writes to target from exactly one source: a byte array, a file, or a temp copy of a stream.
 */
public final class StreamCopy extends CheckedTask {

	private final byte[] data;
	/**
	 * A null append uses the plain FileOutputStream constructor, which truncates the target.
	 */
	private final Boolean append;
	private final File source, tempFile, target;

	public StreamCopy(byte[] data, File target) {
		this.data = data;
		this.source = null;
		this.tempFile = null;
		this.target = target;
		this.append = null;
	}

	public StreamCopy(byte[] data, File target, boolean append) {
		this.data = data;
		this.source = null;
		this.tempFile = null;
		this.target = target;
		this.append = append;
	}

	public StreamCopy(File source, File target) {
		this.source = source;
		this.data = null;
		this.tempFile = null;
		this.target = target;
		this.append = null;
	}

	/**
	 * The stream is read fully now, while constructing, so the task only holds a file and stays
	 * serializable.
	 */
	public StreamCopy(InputStream in, File target) throws IOException {
		this.tempFile = File.createTempFile("data", ".tmp");
		this.data = null;
		this.source = null;
		tempFile.deleteOnExit();

		OutputStream out = new FileOutputStream(tempFile);
		try {
			copy(in, out);
		} finally {
			out.close();
		}

		this.target = target;
		this.append = null;
	}

	@Override
	protected Serializable perform() throws Exception {

		InputStream in;
		// data takes priority over source; the temp file is used only when both are null.
		if (data != null) {
			in = new ByteArrayInputStream(data);
		} else if (source != null) {
			in = new FileInputStream(source);
		} else {
			in = new FileInputStream(tempFile);
		}
		try {
			FileOutputStream out;
			if (append == null) {
				out = new FileOutputStream(target);
			} else {
				out = new FileOutputStream(target, append.booleanValue());
			}
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();

			// Deletes the temp copy after use, so a StreamCopy built from a stream can only run
			// once.
			if (tempFile != null) {
				tempFile.delete();
			}
		}

		return null;
	}

	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[10240];

		for (int l = in.read(buffer); l > -1; l = in.read(buffer)) {
			out.write(buffer, 0, l);
		}
	}
}
