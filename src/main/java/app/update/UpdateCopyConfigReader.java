/*
 * Reads a product's list of from/to copy mappings from an XML file in its integration directory
 * beneath the install directory. A missing file, an unreadable file and a file with no mappings
 * all yield null rather than an empty array, so callers only need to test for null.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class UpdateCopyConfigReader {

    public static final String UPDATE_FILE_NAME = "vpupdate.xml";

    private static final String MODEL_TAG = "model";
    private static final String COPY_MODEL_TAG = "copymodel";
    private static final String FROM_TAG = "from";
    private static final String TO_TAG = "to";

    public static FileMapping[] readCopyModels(
        File installDir, ProductInfo5 definition
    ) {
        File actDir;
        File file;
        ConfigNode cd;
        ConfigNode root;
        ConfigNode cnode;
        Collection col;
        FileMapping[] array;
        Iterator it;

        // For example, installDir /opt/app with integration dir sde/sdevs gives
        // /opt/app/sde/sdevs/vpupdate.xml.
        actDir = new File(installDir, definition.getIntegrationDir());
        file = new File(actDir, UPDATE_FILE_NAME);
        if (!file.exists()) {
            Log.warn(
                "Product File Config not found: " + definition.getFullName() + ", " +
                file
            );
            // Logs the resolved canonical path to show which location was actually probed.
            if (file != null) {
                try {
                    Log.debug(file.getCanonicalPath() + ", " + file.exists());
                } catch (Exception ex) {
                    Log.debug(ex);
                }
            }
            return null;
        }

        try {
            cd = new ConfigDocument().parse(file);
            root = cd.getRootElement().getChild(MODEL_TAG, 0);
            col = new ArrayList();
            // Only copymodel children of the first model element count, and each supplies its from
            // and to attributes unchanged.
            it = root.getChildren(COPY_MODEL_TAG);
            if (it != null) {
                while (it.hasNext()) {
                    cnode = (ConfigNode) it.next();
                    col.add(new FileMapping(
                        cnode.getAttribute(FROM_TAG),
                        cnode.getAttribute(TO_TAG)
                    ));
                }
            }
            if (col.size() <= 0) {
                return null;
            }
            array = new FileMapping[col.size()];
            col.toArray(array);
            return array;
        } catch (Exception ex) {
            // Any exception while parsing or walking the document is logged with the product name
            // and turned into null.
            Log.warn(
                "Product File Config can't be read: " + definition.getFullName() + ", " +
                file
            );
            return null;
        }
    }

}
