/*
 * Turns a storage-server XML document into an UpdateServerList. An end-of-support element ends
 * parsing early with a failed list that carries the caller's message. Otherwise each server
 * element under storageserver becomes an UpdateServer: its address is tried first as an existing
 * local file, then as a URL. Entries that fail are logged and skipped, and the default server is
 * either the first entry or a random one.
 */
package app.update;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class StorageServerParser {

    private static final String STORAGE_SERVER_TAG = "storageserver";
    private static final String SERVER_TAG = "server";
    private static final String END_OF_SUPPORT_TAG = "endofmainstreamsupportperiod";
    private static final String ADDRESS_TAG = "address";
    private static final String NAME_TAG = "name";
    private static final String DESC_TAG = "desc";

    public static UpdateServerList parseServers(
        InputStream input, String localDir, boolean installed, boolean mirror,
        String endOfSupportMessage, boolean preferInsertedFirst
    ) {
        ConfigNode document;
        ConfigNode root;
        ConfigNode storage;
        Iterator it;
        Collection servers;
        ConfigNode snode;
        String sstr;
        URL url;
        File file;
        UpdateServer server;
        String name;
        String desc;

        document = new ConfigDocument().parse(input);
        root = document.getRootElement();
        // This check runs before any server entries are read, so a document with both yields only
        // the failed list and no servers.
        if (root.getChild(END_OF_SUPPORT_TAG, 0) != null) {
            return new UpdateServerList(endOfSupportMessage);
        }
        storage = root.getChild(STORAGE_SERVER_TAG, 0);
        it = storage.getChildren(SERVER_TAG);
        // Having no server elements returns null, which differs both from the failed list and from
        // a list whose entries all failed to parse.
        if (it == null || !it.hasNext()) {
            return null;
        }

        servers = new ArrayList();
        while (it.hasNext()) {
            snode = (ConfigNode) it.next();
            try {
                sstr = snode.getAttribute(ADDRESS_TAG);
                url = null;
                // A null or unusable address ends up in this block without a message; url stays
                // null and the remote branch below handles it.
                try {
                    file = new File(sstr);
                    if (file.exists()) {
                        url = file.toURL();
                    }
                } catch (Exception ex) {}
                name = snode.getAttribute(NAME_TAG);
                desc = snode.getAttribute(DESC_TAG);
                // Local paths are marked as custom sources; localDir and installed go into the
                // serversUrl and internalUpdateServer slots.
                if (url != null) {
                    server = UpdateServer.create(
                        localDir, installed, mirror, url, sstr, name, desc, true
                    );
                } else {
                    server = UpdateServer.create(
                        localDir, installed, mirror, new URL(sstr), sstr, name,
                        desc, false
                    );
                }
                servers.add(server);
            } catch (Exception ex) {
                Log.warn("Unknow server: " + snode.getAttribute(ADDRESS_TAG));
                Log.error(ex);
            }
        }

        // If every entry failed, the array is empty and defaultServer is null.
        return new UpdateServerList(
            preferInsertedFirst,
            (UpdateServer[]) servers.toArray(new UpdateServer[servers.size()])
        );
    }

    private StorageServerParser() {
    }

}
