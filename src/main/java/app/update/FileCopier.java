package app.update;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * File operations of the installers and the updater: copies of files and directory trees,
 * extraction of downloaded archives (zip, and tar.gz where the file modes matter), backups of a
 * directory into a zip, and the checks and counts around them. Failures are logged and handed to
 * the callback; none is thrown.
 */
public class FileCopier {

    /**
     * Sorts files so that every file comes before the directory that holds it: the order in which
     * they can be deleted.
     */
    public static final Comparator DELETE_ORDER = new Comparator() {
        public int compare(Object o1, Object o2) {
            return ((File) o2).getAbsolutePath().compareTo(((File) o1).getAbsolutePath());
        }
    };

    private FileCopier() {
    }

    public static boolean copy(File source, File target) {
        return copy(source, target, null);
    }

    /**
     * Copies a file, or a directory with everything in it, to target. Returns true when all was
     * copied. callback may be null.
     */
    public static boolean copy(File source, File target, FileCopyCallback callback) {
        if (source.isDirectory()) {
            boolean ok = createDirectories(target, callback);
            File[] children = source.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                ok &= copy(children[i], new File(target, children[i].getName()), callback);
            }
            return ok;
        }
        if (callback != null && !callback.acceptCopy(source, target)) {
            return true;
        }
        boolean overwritten = target.exists();
        try {
            if (target.getParentFile() != null) {
                createDirectories(target.getParentFile(), callback);
            }
            InputStream in = new FileInputStream(source);
            try {
                write(in, target, null);
            } finally {
                in.close();
            }
            target.setLastModified(source.lastModified());
        } catch (IOException e) {
            Log.error("Copy failed: " + source + " to " + target + ": " + e);
            if (callback != null) {
                callback.onCopyFailed(source, target, e);
            }
            return false;
        }
        if (callback != null) {
            callback.onCopied(source, target, overwritten);
        }
        return true;
    }

    /**
     * Writes the content of in (which was read from source) to target, telling callback the bytes
     * written and stopping when it is cancelled. in is not closed.
     */
    public static boolean copy(InputStream in, File target, FileCopyCallback2 callback, File source) {
        if (!callback.acceptCopy(source, target)) {
            callback.onSkipped(source, target);
            return false;
        }
        boolean overwritten = target.exists();
        try {
            if (target.getParentFile() != null) {
                createDirectories(target.getParentFile(), callback);
            }
            // An existing target is written only once the whole content has come, so a cancel
            // leaves it as it was; it is written in place, which keeps its permissions.
            File part = overwritten ? File.createTempFile("copy", ".tmp") : target;
            try {
                if (!write(in, part, callback)) {
                    callback.onSkipped(source, target);
                    return false;
                }
                if (overwritten) {
                    InputStream content = new FileInputStream(part);
                    try {
                        write(content, target, null);
                    } finally {
                        content.close();
                    }
                }
            } finally {
                if (overwritten) {
                    part.delete();
                }
            }
        } catch (IOException e) {
            Log.error("Copy failed: " + source + " to " + target + ": " + e);
            callback.onCopyFailed(source, target, e);
            return false;
        }
        callback.onCopied(source, target, overwritten);
        return true;
    }

    /**
     * Moves a file, by renaming it or else by copying it and deleting the source.
     */
    public static boolean moveFile(File source, File target) {
        if (source.renameTo(target)) {
            return true;
        }
        return copy(source, target, null) && source.delete();
    }

    /**
     * Makes the directory and its missing parents, telling callback (which may be null) of each
     * directory made.
     */
    public static boolean createDirectories(File dir, FileCopyCallback callback) {
        if (dir.isDirectory()) {
            return true;
        }
        File parent = dir.getParentFile();
        if (parent != null && !createDirectories(parent, callback)) {
            return false;
        }
        if (!dir.mkdir() && !dir.isDirectory()) {
            return false;
        }
        if (callback != null) {
            callback.onDirectoryCreated(dir);
        }
        return true;
    }

    /**
     * The number of files and directories of the tree at f (1 for a file, 0 if f does not exist):
     * the number of steps of copying it.
     */
    public static int countFiles(File f) {
        if (!f.exists()) {
            return 0;
        }
        int count = 1;
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            count += countFiles(children[i]);
        }
        return count;
    }

    /**
     * Whether f can be written: an existing file or directory is tested as it is, a missing one by
     * the nearest directory above it in which it would be made.
     */
    public static boolean isWritable(File f) {
        File file = f.getAbsoluteFile();
        if (!file.exists()) {
            File parent = file.getParentFile();
            return parent != null && isWritable(parent);
        }
        if (!file.isDirectory()) {
            return file.canWrite();
        }
        try {
            File probe = File.createTempFile("write", ".tmp", file);
            probe.delete();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The path of file below dir, with '/' between the names (the whole path of file when it is
     * not below dir).
     */
    public static String relativePath(File dir, File file) {
        String base = dir.getAbsolutePath();
        String path = file.getAbsolutePath();
        if (path.startsWith(base + File.separator)) {
            path = path.substring(base.length() + 1);
        }
        return path.replace(File.separatorChar, '/');
    }

    /**
     * Writes every file below dir into a new zip file, by their paths below dir.
     */
    public static boolean backupDirectory(File dir, File zipFile) {
        try {
            if (zipFile.getParentFile() != null) {
                createDirectories(zipFile.getParentFile(), null);
            }
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
            try {
                zip(dir, dir, out);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Log.error("Backup of " + dir + " to " + zipFile + " failed: " + e);
            return false;
        }
    }

    /**
     * The number of entries in a zip or tar.gz archive (0 when it cannot be read).
     */
    public static int countEntries(File archive) {
        try {
            if (isGzip(archive)) {
                TarReader tar = new TarReader(archive);
                try {
                    int count = 0;
                    while (tar.next()) {
                        count++;
                    }
                    return count;
                } finally {
                    tar.close();
                }
            }
            ZipFile zip = new ZipFile(archive);
            try {
                return zip.size();
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            Log.error("Cannot read archive " + archive + ": " + e);
            return 0;
        }
    }

    /**
     * Unpacks a zip archive, or with tgz a tar.gz archive (keeping the run bit of its files and
     * its symbolic links), into dir.
     */
    public static boolean extract(File archive, File dir, FileCopyCallback callback, boolean tgz) {
        try {
            if (tgz) {
                return extractTar(archive, dir, callback);
            }
            return extractZip(archive, dir, callback);
        } catch (IOException e) {
            Log.error("Cannot extract " + archive + ": " + e);
            return false;
        }
    }

    private static boolean extractZip(File archive, File dir, FileCopyCallback callback) throws IOException {
        boolean ok = true;
        ZipFile zip = new ZipFile(archive);
        try {
            Enumeration entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                File target = new File(dir, entry.getName());
                if (!isInside(dir, target)) {
                    Log.error("Entry outside " + dir + ": " + entry.getName());
                    ok = false;
                    continue;
                }
                if (entry.isDirectory()) {
                    ok &= createDirectories(target, callback);
                } else {
                    InputStream in = zip.getInputStream(entry);
                    try {
                        ok &= extractFile(in, archive, target, callback);
                    } finally {
                        in.close();
                    }
                }
            }
        } finally {
            zip.close();
        }
        return ok;
    }

    private static boolean extractTar(File archive, File dir, FileCopyCallback callback) throws IOException {
        boolean ok = true;
        TarReader tar = new TarReader(archive);
        try {
            while (tar.next()) {
                File target = new File(dir, tar.name);
                if (!isInside(dir, target)) {
                    Log.error("Entry outside " + dir + ": " + tar.name);
                    ok = false;
                    continue;
                }
                if (tar.type == '5') {
                    ok &= createDirectories(target, callback);
                } else if (tar.type == '2') {
                    if (callback != null && !callback.acceptCopy(archive, target)) {
                        continue;
                    }
                    try {
                        if (target.getParentFile() != null) {
                            createDirectories(target.getParentFile(), callback);
                        }
                        target.delete();
                        Files.createSymbolicLink(target.toPath(), new File(tar.linkName).toPath());
                        if (callback != null) {
                            callback.onCopied(archive, target, false);
                        }
                    } catch (Exception e) {
                        Log.error("Cannot make link " + target + ": " + e);
                        ok = false;
                        if (callback != null) {
                            callback.onCopyFailed(archive, target, e);
                        }
                    }
                } else if (tar.type == '0' || tar.type == 0 || tar.type == '7') {
                    boolean extracted = extractFile(tar.content(), archive, target, callback);
                    if (extracted && (tar.mode & 0100) != 0) {
                        target.setExecutable(true, false);
                    }
                    ok &= extracted;
                }
            }
        } finally {
            tar.close();
        }
        return ok;
    }

    private static boolean extractFile(InputStream in, File archive, File target, FileCopyCallback callback) {
        if (callback != null && !callback.acceptCopy(archive, target)) {
            return true;
        }
        boolean overwritten = target.exists();
        try {
            if (target.getParentFile() != null) {
                createDirectories(target.getParentFile(), callback);
            }
            write(in, target, null);
        } catch (IOException e) {
            Log.error("Cannot extract " + target + ": " + e);
            if (callback != null) {
                callback.onCopyFailed(archive, target, e);
            }
            return false;
        }
        if (callback != null) {
            callback.onCopied(archive, target, overwritten);
        }
        return true;
    }

    /**
     * Writes in to target; false when callback cancelled it.
     */
    private static boolean write(InputStream in, File target, FileCopyCallback2 callback) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            long written = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (callback != null) {
                    written += read;
                    callback.onProgress(written);
                    if (callback.isCancelled()) {
                        return false;
                    }
                }
            }
            return true;
        } finally {
            out.close();
        }
    }

    private static void zip(File dir, File root, ZipOutputStream out) throws IOException {
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            File child = children[i];
            if (child.isDirectory()) {
                out.putNextEntry(new ZipEntry(relativePath(root, child) + "/"));
                out.closeEntry();
                zip(child, root, out);
            } else {
                out.putNextEntry(new ZipEntry(relativePath(root, child)));
                InputStream in = new FileInputStream(child);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        }
    }

    private static boolean isInside(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private static boolean isGzip(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            return in.read() == 0x1f && in.read() == 0x8b;
        } finally {
            in.close();
        }
    }

    /**
     * Reads the entries of a tar.gz archive one after the other (ustar and GNU long names).
     */
    private static class TarReader {
        private final InputStream in;
        private long remaining;
        private long size;
        String name;
        String linkName;
        int type;
        int mode;

        TarReader(File archive) throws IOException {
            in = new BufferedInputStream(new GZIPInputStream(new FileInputStream(archive)));
        }

        boolean next() throws IOException {
            skipContent();
            String longName = null;
            while (true) {
                byte[] header = new byte[512];
                if (!readFully(header) || header[0] == 0) {
                    return false;
                }
                int entryType = header[156];
                long size = octal(header, 124, 12);
                if (entryType == 'L') {
                    byte[] data = new byte[(int) size];
                    readFully(data);
                    skipPadding(size);
                    longName = text(data, 0, data.length);
                    continue;
                }
                if (entryType == 'x' || entryType == 'g') {
                    skip(size);
                    skipPadding(size);
                    continue;
                }
                name = longName != null ? longName : text(header, 0, 100);
                String prefix = text(header, 345, 155);
                if (longName == null && prefix.length() > 0) {
                    name = prefix + "/" + name;
                }
                linkName = text(header, 157, 100);
                type = entryType;
                mode = (int) octal(header, 100, 8);
                remaining = size;
                this.size = size;
                return true;
            }
        }

        InputStream content() {
            return new InputStream() {
                public int read() throws IOException {
                    if (remaining <= 0) {
                        return -1;
                    }
                    int b = in.read();
                    if (b >= 0) {
                        remaining--;
                    }
                    return b;
                }

                public int read(byte[] b, int off, int len) throws IOException {
                    if (remaining <= 0) {
                        return -1;
                    }
                    int n = in.read(b, off, (int) Math.min(len, remaining));
                    if (n > 0) {
                        remaining -= n;
                    }
                    return n;
                }
            };
        }

        void close() throws IOException {
            in.close();
        }

        private void skipContent() throws IOException {
            if (name == null) {
                return;
            }
            long entrySize = size;
            skip(remaining);
            skipPadding(entrySize);
        }

        private void skip(long n) throws IOException {
            while (n > 0) {
                long skipped = in.skip(n);
                if (skipped <= 0) {
                    if (in.read() < 0) {
                        return;
                    }
                    skipped = 1;
                }
                n -= skipped;
            }
            remaining = 0;
        }

        private void skipPadding(long entrySize) throws IOException {
            long padding = (512 - entrySize % 512) % 512;
            while (padding > 0) {
                long skipped = in.skip(padding);
                if (skipped <= 0) {
                    if (in.read() < 0) {
                        return;
                    }
                    skipped = 1;
                }
                padding -= skipped;
            }
        }

        private boolean readFully(byte[] b) throws IOException {
            int off = 0;
            while (off < b.length) {
                int n = in.read(b, off, b.length - off);
                if (n < 0) {
                    return false;
                }
                off += n;
            }
            return true;
        }

        private static long octal(byte[] b, int off, int len) {
            int i = off;
            while (i < off + len && (b[i] == ' ' || b[i] == 0)) {
                i++;
            }
            long value = 0;
            while (i < off + len && b[i] >= '0' && b[i] <= '7') {
                value = value * 8 + (b[i] - '0');
                i++;
            }
            return value;
        }

        private static String text(byte[] b, int off, int len) {
            int end = off;
            while (end < off + len && b[end] != 0) {
                end++;
            }
            try {
                return new String(b, off, end - off, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return new String(b, off, end - off);
            }
        }
    }
}
