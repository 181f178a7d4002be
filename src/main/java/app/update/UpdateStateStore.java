/*
 * Persists and restores auto-update progress in one state file, TEMP_PATH under the installation
 * directory. saveUpdateList writes a finished list (complete=true) of updates and deletes, and
 * saveDownloadList writes an unfinished one (complete=false) of in-progress downloads. Each save
 * builds a fresh document from its arguments alone, carrying nothing over from the file. The
 * loaders return null when the file is absent. loadUpdateList rebuilds package files,
 * loadServerInfo reads root attributes and loadDownloads picks its entries by the complete flag.
 * cleanupTempFiles deletes the file and, when allowed, the temp directory.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class UpdateStateStore
{
    /**
     * Save the update list to temp file.
     */
    public static void saveUpdateList(
        UpdateServer server,
        String build,
        String tempLocation,
        boolean canDelete,
        File serverXml,
        File installerJar,
        PackageFile[] updates,
        PackageFile[] deletes
    ) {
        ConfigDocument doc = new ConfigDocument();
        // A new document is built, so nothing from an earlier state file survives this save; every
        // list attribute hangs on a single autoUpdate element under the document node.
        ConfigNode root = doc.getDocumentNode();

        ConfigNode updateList = root.addChild(ElementNames.AUTO_UPDATE);
        updateList.setAttribute(AttributeKeys.BUILD, build);
        // complete=true marks this as a finished list; when loadDownloads sees the flag, it reads
        // the update entries instead of the downloadings element.
        updateList.setAttribute(AttributeKeys.COMPLETE, true);
        updateList.setAttribute(AttributeKeys.TEMP_DIR, tempLocation);
        // Only this save writes canDelete. cleanupTempFiles reads it with a default of false, so a
        // file written by saveDownloadList never allows the temp directory to be deleted.
        updateList.setAttribute(AttributeKeys.CAN_DELETE, canDelete);
        // serverXml and installerJar are required here, because their absolute paths are taken
        // without a null check.
        updateList.setAttribute(AttributeKeys.SERVER_XML, serverXml.getAbsolutePath());

        // save server info
        if (server != null) {
            // With a null server these three attributes are left out, and loadServerInfo then
            // yields a null list URL, a null address and false.
            updateList.setAttribute(AttributeKeys.SERVERS_URL, server.getServersUrl());
            updateList.setAttribute(AttributeKeys.SERVER_ADDRESS, server.getAddress());
            updateList.setAttribute(AttributeKeys.IS_INTERNAL_UPDATE_SERVER, server.isInternalUpdateServer());
        }

        // save installer jar
        updateList.setAttribute(AttributeKeys.NEW_INSTALLER_JAR, installerJar.getAbsolutePath());

        // save updates
        final int updateCount = (updates == null) ? 0 : updates.length;
        // A null or empty array writes no updates element at all; loadUpdateList then finds no
        // child and returns an empty update list.
        if (updateCount > 0) {
            ConfigNode updateListNode = updateList.addChild(ElementNames.UPDATES);
            for (int i = 0; i < updateCount; i++) {
                final PackageFile entry = updates[i];
                final ConfigNode updateNode = updateListNode.addChild(ElementNames.UPDATE);
                updateNode.setAttribute(AttributeKeys.NAME, entry.getName());
                updateNode.setAttribute(AttributeKeys.PATH, entry.getPath());
                updateNode.setAttribute(AttributeKeys.HASH, entry.getMd5());
                updateNode.setAttribute(AttributeKeys.SIZE, entry.getSize());
                updateNode.setAttribute(AttributeKeys.DATE, entry.getLastModified());
                updateNode.setAttribute(AttributeKeys.EXCLUDED, entry.isExcluded());

                // save update status
                updateNode.setAttribute(AttributeKeys.DOWNLOADED, entry.getVersionInfo().getSourcePath());
                updateNode.setAttribute(AttributeKeys.TARGET, entry.getVersionInfo().getTarget());
                if (entry.getVersionInfo().getOldHash() != null) {
                    updateNode.setAttribute(AttributeKeys.OLD_HASH, entry.getVersionInfo().getOldHash());
                }
            }
        }

        // save deletes
        final int deleteCount = (deletes == null) ? 0 : deletes.length;
        // Delete entries carry the same attributes as updates, so both lists are rebuilt through
        // the same PackageFile constructor on load.
        if (deleteCount > 0) {
            ConfigNode deleteListNode = updateList.addChild(ElementNames.DELETES);
            for (int i = 0; i < deleteCount; i++) {
                final PackageFile entry = deletes[i];
                ConfigNode deleteNode = deleteListNode.addChild(ElementNames.DELETE);
                deleteNode.setAttribute(AttributeKeys.NAME, entry.getName());
                deleteNode.setAttribute(AttributeKeys.PATH, entry.getPath());
                deleteNode.setAttribute(AttributeKeys.HASH, entry.getMd5());
                deleteNode.setAttribute(AttributeKeys.SIZE, entry.getSize());
                deleteNode.setAttribute(AttributeKeys.DATE, entry.getLastModified());
                deleteNode.setAttribute(AttributeKeys.EXCLUDED, entry.isExcluded());

                // save update status
                deleteNode.setAttribute(AttributeKeys.DOWNLOADED, entry.getVersionInfo().getSourcePath());
                deleteNode.setAttribute(AttributeKeys.TARGET, entry.getVersionInfo().getTarget());
                if (entry.getVersionInfo().getOldHash() != null) {
                    deleteNode.setAttribute(AttributeKeys.OLD_HASH, entry.getVersionInfo().getOldHash());
                }
            }
        }

        final InstallerEnvironment env = InstallerEnvironment.getInstance();
        // The path is fixed relative to the installation directory, so every save, load and
        // cleanup in this class addresses the same file.
        final File temp = new File(env.getInstallationDirectory(), AutoUpdateLauncher.TEMP_PATH);
        doc.save(temp, true);
    }

    /**
     * @return variable containing list of updates and deletes, or null if there is no temp file.
     */
    public static UpdateList loadUpdateList()
    {
        InstallerEnvironment env = InstallerEnvironment.getInstance();
        File temp = new File(env.getInstallationDirectory(), AutoUpdateLauncher.TEMP_PATH);
        // No state file means nothing was saved or it was already cleaned up; callers get null
        // rather than an empty list.
        if (!temp.exists()) {
            return null;
        }

        ConfigNode root = new ConfigDocument().load(temp).getRootElement();
        UpdateList list = new UpdateList();
        // tempDir and serverXml come from the root element, where both save methods write them on
        // every save.
        list.setTempDir(root.getAttribute(AttributeKeys.TEMP_DIR));
        list.setServerXml(root.getAttribute(AttributeKeys.SERVER_XML));

        ConfigNode node;

        // get update list
        node = root.getChild(ElementNames.UPDATES, 0);
        if (node != null) {
            for (Iterator iter = node.getChildren(ElementNames.UPDATE); iter.hasNext();) {
                ConfigNode n = (ConfigNode) iter.next();
                // Missing attributes fall back to null strings, a size and date of zero, and not
                // excluded.
                PackageFile entry = new PackageFile(
                    n.getAttribute(AttributeKeys.NAME, (String) null),
                    n.getAttribute(AttributeKeys.PATH, (String) null),
                    n.getAttribute(AttributeKeys.HASH, (String) null),
                    n.getAttribute(AttributeKeys.SIZE, 0L),
                    n.getAttribute(AttributeKeys.DATE, 0L),
                    n.getAttribute(AttributeKeys.EXCLUDED, false)
                );
                ProductVersion status = entry.getVersionInfo();
                status.setSourcePath(n.getAttribute(AttributeKeys.DOWNLOADED, (String) null));
                status.setTarget(n.getAttribute(AttributeKeys.TARGET, (String) null));
                status.setOldHash(n.getAttribute(AttributeKeys.OLD_HASH, (String) null));

                // check whether the target file still has the old hash
                final String oldHash = status.getOldHash();
                // For example, an entry saved with oldHash h stays an update only if hashing its
                // target now yields h again. Any other hash puts it on the invalid list, because
                // the target changed after the list was saved.
                if (oldHash == null) {
                    list.addUpdate(entry);
                } else {
                    try {
                        new File(status.getTarget());
                        String currentHash = FileHasher.hash(new File(status.getTarget()));
                        if (oldHash.equals(currentHash)) {
                            list.addUpdate(entry);
                        } else {
                            list.addInvalid(entry);
                        }
                    } catch (Exception ex) {
                        // If hashing throws, for example because the target can't be read, the
                        // entry is still counted as a valid update rather than invalid.
                        list.addUpdate(entry);
                    }
                }
            }
        }

        // get delete list
        node = root.getChild(ElementNames.DELETES, 0);
        if (node != null) {
            for (Iterator iter = node.getChildren(ElementNames.DELETE); iter.hasNext();) {
                ConfigNode n = (ConfigNode) iter.next();
                PackageFile entry = new PackageFile(
                    n.getAttribute(AttributeKeys.NAME, (String) null),
                    n.getAttribute(AttributeKeys.PATH, (String) null),
                    n.getAttribute(AttributeKeys.HASH, (String) null),
                    n.getAttribute(AttributeKeys.SIZE, 0L),
                    n.getAttribute(AttributeKeys.DATE, 0L),
                    n.getAttribute(AttributeKeys.EXCLUDED, false)
                );
                ProductVersion status = entry.getVersionInfo();
                status.setSourcePath(n.getAttribute(AttributeKeys.DOWNLOADED, (String) null));
                status.setTarget(n.getAttribute(AttributeKeys.TARGET, (String) null));
                status.setOldHash(n.getAttribute(AttributeKeys.OLD_HASH, (String) null));
                // Delete entries skip the hash check, and every one found is kept.
                list.addDelete(entry);
            }
        }

        return list;
    }

    /**
     * Load server information from temp file.
     */
    public static UpdateServerInfo loadServerInfo()
    {
        InstallerEnvironment env = InstallerEnvironment.getInstance();
        File temp = new File(env.getInstallationDirectory(), AutoUpdateLauncher.TEMP_PATH);
        if (!temp.exists()) {
            return null;
        }

        ConfigNode root = new ConfigDocument().load(temp).getRootElement();
        UpdateServerInfo info = new UpdateServerInfo();
        info.setTempDir(root.getAttribute(AttributeKeys.TEMP_DIR));
        info.setServerXml(root.getAttribute(AttributeKeys.SERVER_XML));
        // The server fields use explicit defaults of null strings and false, which is what a save
        // without a server leaves behind.
        info.setServerInfo(
            root.getAttribute(AttributeKeys.SERVERS_URL, (String) null),
            root.getAttribute(AttributeKeys.SERVER_ADDRESS, (String) null),
            root.getAttribute(AttributeKeys.IS_INTERNAL_UPDATE_SERVER, false)
        );
        return info;
    }

    /**
     * Save the download list to temp file.
     */
    public static void saveDownloadList(
        UpdateServer server,
        String build,
        String tempLocation,
        File serverXml,
        File installerJar,
        DownloadEntry[] downloads
    ) {
        ConfigDocument doc = new ConfigDocument();
        ConfigNode root = doc.getDocumentNode();

        ConfigNode updateList = root.addChild(ElementNames.AUTO_UPDATE);
        updateList.setAttribute(AttributeKeys.BUILD, build);
        // complete=false tells loadDownloads to read the downloadings element, and no canDelete
        // attribute is written in this save.
        updateList.setAttribute(AttributeKeys.COMPLETE, false);
        updateList.setAttribute(AttributeKeys.TEMP_DIR, tempLocation);
        updateList.setAttribute(AttributeKeys.SERVER_XML, serverXml.getAbsolutePath());

        // save server info
        if (server != null) {
            updateList.setAttribute(AttributeKeys.SERVERS_URL, server.getServersUrl());
            updateList.setAttribute(AttributeKeys.SERVER_ADDRESS, server.getAddress());
            updateList.setAttribute(AttributeKeys.IS_INTERNAL_UPDATE_SERVER, server.isInternalUpdateServer());
        }

        // save installer jar
        updateList.setAttribute(AttributeKeys.NEW_INSTALLER_JAR, installerJar.getAbsolutePath());

        // save downloads
        final int updateCount = (downloads == null) ? 0 : downloads.length;
        // Each downloading element keeps only the entry path and the file its download went to; a
        // null or empty array writes no downloadings element.
        if (updateCount > 0) {
            ConfigNode updateListNode = updateList.addChild(ElementNames.DOWNLOADINGS);
            for (int i = 0; i < updateCount; i++) {
                final DownloadEntry entry = downloads[i];
                final ConfigNode downloadingNode = updateListNode.addChild(ElementNames.DOWNLOADING);
                downloadingNode.setAttribute(AttributeKeys.PATH, entry.path);
                downloadingNode.setAttribute(AttributeKeys.DOWNLOADED, entry.downloaded);
            }
        }

        final InstallerEnvironment env = InstallerEnvironment.getInstance();
        final File temp = new File(env.getInstallationDirectory(), AutoUpdateLauncher.TEMP_PATH);
        doc.save(temp, true);
    }

    public static DownloadEntry[] loadDownloads()
    {
        InstallerEnvironment env = InstallerEnvironment.getInstance();
        File temp = new File(env.getInstallationDirectory(), AutoUpdateLauncher.TEMP_PATH);
        if (!temp.exists()) {
            return null;
        }

        ConfigNode root = new ConfigDocument().load(temp).getRootElement();
        // A missing complete attribute counts as false, so such a file is read as a download list.
        boolean complete = root.getAttribute(AttributeKeys.COMPLETE, false);
        if (!complete) {
            Collection downloads = new ArrayList();
            ConfigNode node = root.getChild(ElementNames.DOWNLOADINGS, 0);
            if (node != null) {
                // Only entries whose path is set and whose downloaded file still exists on disk
                // are returned; the others are dropped without notice.
                for (Iterator iter = node.getChildren(ElementNames.DOWNLOADING); iter.hasNext();) {
                    ConfigNode n = (ConfigNode) iter.next();
                    final String path = n.getAttribute(AttributeKeys.PATH, (String) null);
                    final String downloaded = n.getAttribute(AttributeKeys.DOWNLOADED, (String) null);
                    if (path != null && new File(downloaded).exists()) {
                        downloads.add(new DownloadEntry(path, downloaded));
                    }
                }
            }

            // Once the file exists the result is an array, possibly empty, never null.
            // UpdateCheckStep treats a non-empty one as an unfinished download and skips the
            // upgrade confirmation.
            DownloadEntry[] downloadArr = new DownloadEntry[downloads.size()];
            downloads.toArray(downloadArr);
            return downloadArr;
        } else {
            Collection downloads = new ArrayList();
            ConfigNode node = root.getChild(ElementNames.UPDATES, 0);
            if (node != null) {
                // For a finished list the update entries stand in as downloads, again only when
                // both path and downloaded file are present. Delete entries are ignored here.
                for (Iterator iter = node.getChildren(ElementNames.UPDATE); iter.hasNext();) {
                    ConfigNode n = (ConfigNode) iter.next();
                    final String path = n.getAttribute(AttributeKeys.PATH, (String) null);
                    final String downloaded = n.getAttribute(AttributeKeys.DOWNLOADED, (String) null);
                    if (path != null && downloaded != null && new File(downloaded).exists()) {
                        downloads.add(new DownloadEntry(path, downloaded));
                    }
                }
            }

            DownloadEntry[] downloadArr = new DownloadEntry[downloads.size()];
            downloads.toArray(downloadArr);
            return downloadArr;
        }
    }

    public static void cleanupTempFiles()
    {
        InstallerEnvironment env = InstallerEnvironment.getInstance();
        File temp = new File(env.getInstallationDirectory(), AutoUpdateLauncher.TEMP_PATH);
        if (!temp.exists()) {
            return;
        }

        // The file is parsed before it is deleted, because the temp directory path and the
        // canDelete flag are read from it.
        ConfigNode root = new ConfigDocument().load(temp).getRootElement();

        // delete temp dir only if it's flagged deletable
        if (root.getAttribute(AttributeKeys.CAN_DELETE, false)) {
            String path = root.getAttribute(AttributeKeys.TEMP_DIR, (String) null);
            if (path != null) {
                File dir = new File(path);
                if (dir.exists()) {
                    deleteRecursive(dir);
                }
            }
        }

        // The state file is removed whether or not the directory was, so a later loadServerInfo or
        // loadUpdateList returns null.
        temp.delete();
    }

    /**
     * Recursively delete file tree under specified node.
     */
    private static void deleteRecursive(File node)
    {
        // Children are deleted before the node itself, because a directory must be empty to be
        // deleted. listFiles returns null for a plain file, which counts here as zero children.
        final File[] children = node.listFiles();
        final int max = (children == null) ? 0 : children.length;
        for (int i = 0; i < max; i++) {
            deleteRecursive(children[i]);
        }
        node.delete();
    }
}
