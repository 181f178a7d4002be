/*
 * Merges the file and directory paths held by a FileRecorder into the existing files.log in the
 * install4j directory. recordCreatedFiles reads the whole log into memory and strips escaped
 * line-break and tab sequences when they appear. It then parses the text into a config tree and
 * hands the createdFiles and createdDirs nodes to addEntries. addEntries appends one entry for
 * each path not already listed and follows the attribute case of the entries already there. The
 * log is rewritten only when something changed, and nothing is written at all when files.log does
 * not exist.
 */
package app.update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CreatedFilesLog {
    public static void recordCreatedFiles(FileRecorder recorder) {
        FileEntry[] dirEntries = recorder.getDirectoryEntries();
        FileEntry[] fileEntries = recorder.getFileEntries();
        // Returns early when both lists are null or empty, so an empty recorder never opens the
        // log.
        if ((dirEntries == null || dirEntries.length == 0) &&
                (fileEntries == null || fileEntries.length == 0)) {
            return;
        }
        boolean madeChanges = false;
        File target = new File(InstallerEnvironment.getInstance().getInstall4jDirectory(), "files.log");
        // Without an existing files.log the recorded paths are not written anywhere by this
        // method.
        if (target.exists()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                try {
                    InputStream input = new FileInputStream(target);
                    try {
                        byte[] block = new byte[1024];
                        int read = input.read(block);
                        while (read > -1) {
                            buffer.write(block, 0, read);
                            read = input.read(block);
                        }
                    }
                    finally {
                        input.close();
                    }
                }
                finally {
                    buffer.close();
                }
            } catch (Exception e) {
                // A read failure is only logged; parsing then goes ahead with whatever bytes were
                // buffered.
                Log.log(e);
            }
            // new String(byte[]) decodes with the platform default charset.
            String content = new String(buffer.toByteArray());
            // Remove escaped line breaks and tabs from the stored content
            if (content.indexOf("&#10;&#9;") > -1) {
                content = content.replaceAll("&#10;", "");
                content = content.replaceAll("&#9;", "");
                // The cleanup alone is enough to force the rewrite below, even when no entries are
                // added.
                madeChanges = true;
            }
            ConfigDocument doc = new ConfigDocument();
            ConfigNode node = doc.parse(content, true).getRootElement();
            // Both merges run whatever the earlier result was; either one adding an entry marks
            // the document for writing.
            madeChanges |= addEntries(node, LogKeys.CREATED_FILES, fileEntries);
            madeChanges |= addEntries(node, LogKeys.CREATED_DIRS, dirEntries);
            if (madeChanges) {
                InstallerEnvironment.getInstance().writeContent(doc, target, true);
            }
        }
    }

    /**
     * Returns true only when at least one entry node was appended under the nodeName child. Paths
     * already present, compared as exact strings, are skipped. When the parent has no such child,
     * nothing is added and false is returned, even for a non-empty array. Example: existing
     * entries /a, new entries /a and /b gives one new entry for /b and returns true.
     */
    private static boolean addEntries(ConfigNode parentNode, String nodeName, FileEntry[] entries) {
        boolean pathsAdded = false;
        String sharedKey = UninstallKeys.SHARED;
        String modeKey = UninstallKeys.UNINSTALL_MODE;
        String fileKey = UninstallKeys.NAME;
        // Lowercase keys are the default and apply when the section has no existing entries. The
        // key set is chosen again for every child that carries a lowercase or an uppercase name,
        // so the last such child decides the case used for new entries.
        boolean useLegacyFormat = true;
        Map existing = new HashMap();
        ConfigNode entriesNode = parentNode.getChild(nodeName, 0);
        if (entriesNode != null) {
            Iterator entryNodes = entriesNode.getChildren(LogKeys.ENTRY);
            while (entryNodes != null && entryNodes.hasNext()) {
                ConfigNode child = (ConfigNode) entryNodes.next();
                // Follow the attribute case used by the existing entries
                if (useLegacyFormat) {
                    if (child.hasAttribute(UninstallKeys.NAME)) {
                        sharedKey = UninstallKeys.SHARED;
                        modeKey = UninstallKeys.UNINSTALL_MODE;
                        fileKey = UninstallKeys.NAME;
                        useLegacyFormat = true;
                    } else if (child.hasAttribute(UninstallKeys.UPPER_NAME)) {
                        sharedKey = UninstallKeys.UPPER_SHARED;
                        modeKey = UninstallKeys.UPPER_UNINSTALL_MODE;
                        fileKey = UninstallKeys.UPPER_NAME;
                        useLegacyFormat = true;
                    }
                }
                // Indexes existing paths for the duplicate check; children without the currently
                // chosen name key are left out.
                String path = child.getAttribute(fileKey, (String)null);
                if (path != null) {
                    existing.put(path, child);
                }
            }
            if (entries != null) {
                FileEntry[] list = entries;
                for (FileEntry item : list) {
                    // The map is not updated as entries are added, so duplicates within entries
                    // itself depend on FileRecorder's own deduplication.
                    if (!existing.containsKey(item.path)) {
                        ConfigNode childNode = entriesNode.addChild(LogKeys.ENTRY);
                        // New entries are always written as not shared, with the recorder's mode
                        // and path.
                        childNode.setAttribute(sharedKey, false);
                        childNode.setAttribute(modeKey, item.mode);
                        childNode.setAttribute(fileKey, item.path);
                        pathsAdded = true;
                    }
                }
            }
        }
        return pathsAdded;
    }
}
