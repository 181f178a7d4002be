package app.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the contents of source, not the directory itself, into target; failures are recorded by
 * CheckedTask.
 */
public final class ZipDirectory extends CheckedTask {

	private final File source, target;

	public ZipDirectory(File source, File target) {
		super();
		this.source = source;
		this.target = target;
	}

	@Override
	protected Serializable perform() throws Exception {

		// Creates missing parent directories first so opening the FileOutputStream does not fail.
		File parentDir = target.getParentFile();
		if (parentDir != null && !parentDir.exists()) {
			parentDir.mkdirs();
		}

		OutputStream fout = new FileOutputStream(target);
		try {
			ZipOutputStream zout = new ZipOutputStream(fout);
			try {
				// listFiles returns null when source is not a readable directory; addToZip then
				// writes an empty archive.
				addToZip(source.listFiles(), zout, "");
			} finally {
				zout.close();
			}
		} finally {
			fout.close();
		}

		return null;
	}

	/**
	 * Recurses into subdirectories; entry names start with "/" because pPath begins as "" and each
	 * level adds "/name", for example "/sub/a.txt". Empty directories produce no entry.
	 */
	private static void addToZip(File[] files, ZipOutputStream zout, String pPath) throws IOException {
		int n = files == null ? 0 : files.length;
		for (int i = 0; i < n; i++) {
			File f = files[i];

			if (f.isDirectory()) {
				addToZip(f.listFiles(), zout, pPath + "/" + f.getName());
			} else {
				String path = pPath + "/" + f.getName();

				ZipEntry ze = new ZipEntry(path);

				zout.putNextEntry(ze);

				InputStream fin = new FileInputStream(f);
				try {

					byte[] buffer = new byte[10240];

					for (int l = fin.read(buffer); l > -1; l = fin.read(buffer)) {
						zout.write(buffer, 0, l);
					}
				} finally {
					// Closes the entry even when a read fails, so the stream can take the next
					// entry.
					zout.closeEntry();
					fin.close();
				}
			}
		}
	}
}
