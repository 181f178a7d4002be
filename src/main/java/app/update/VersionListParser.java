/*
 * Reads each NewVersion element of a version list into a VersionUpgrade, keeping the raw version
 * and URL attributes and deriving a display version. Legacy versions stay raw. Otherwise the first
 * true flag among isVp, isLogizian and isAgilian picks a prefix, which FileUtils.prefixVersion
 * applies. The source and isPlus arguments are copied into every entry.
 */
package app.update;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class VersionListParser {

    public static VersionUpgrade[] parseVersions(
        InputStream text, boolean evaluateLegacy, boolean isVp, boolean isLogizian, boolean isAgilian,
        String source, boolean isPlus
    ) {
        ConfigNode document;
        ConfigNode root;
        Iterator it;
        Collection col;
        ConfigNode eln;
        String versionStr;
        String urlStr;
        boolean legacy;
        String builtVersion;
        VersionUpgrade[] array;

        document = new ConfigDocument().parse(text);
        root = document.getRootElement();
        col = new ArrayList();
        it = root.getChildren(VersionUpgradeXmlTags.NEW_VERSION_TAG);
        while (it.hasNext()) {
            eln = (ConfigNode) it.next();
            versionStr = eln.getAttribute(
                VersionXmlTags.VERSION_ATTR, (String) null
            );
            urlStr = eln.getAttribute(
                VersionXmlTags.UPDATE_URL_ATTR, (String) null
            );
            legacy = false;
            // Legacy means a major version from 1 to 5. 5.3 qualifies, while 10.0 does not,
            // because it begins with 10 rather than 1 followed by a dot.
            if (
                evaluateLegacy &&
                (
                    versionStr.startsWith("5.") ||
                    versionStr.startsWith("4.") ||
                    versionStr.startsWith("3.") ||
                    versionStr.startsWith("2.") ||
                    versionStr.startsWith("1.")
                )
            ) {
                legacy = true;
            }
            // The flags are checked in a fixed order, so with isVp and isAgilian both true the VP
            // prefix is used.
            if (legacy) {
                builtVersion = versionStr;
            } else if (isVp) {
                builtVersion = FileUtils.prefixVersion("VP", versionStr);
            } else if (isLogizian) {
                builtVersion = FileUtils.prefixVersion("Logizian", versionStr);
            } else if (isAgilian) {
                builtVersion = FileUtils.prefixVersion("Agilian", versionStr);
            } else {
            	builtVersion = versionStr;
            }
            col.add(new VersionUpgrade(
                legacy, versionStr, builtVersion, urlStr, source, isPlus
            ));
        }
        
        // An empty list gives a zero-length array rather than null.
        array = new VersionUpgrade[col.size()];
        col.toArray(array);
        
        return array;
    }

    private VersionListParser() {
    }

}
