/*
 * Parses an upgrade-info XML stream into an UpgradeInfo by reading the text of two root-level
 * elements, one of which becomes a date. Missing elements, empty elements and bad dates all give
 * null fields rather than errors, and the whole parsed document is logged at debug level.
 */
package app.update;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpgradeInfoParser {

    public static UpgradeInfo parseUpgradeInfo(InputStream input) {
        ConfigDocument document;
        ConfigNode root;
        Date maintenanceExpireDate;
        String userLatestVersion;
        document = new ConfigDocument();
        root = document.parse(input).getRootElement();
        maintenanceExpireDate =
                parseDate(root, UpgradeXmlTags.MAINTENANCE_EXPIRE_TAG);
        userLatestVersion =
                getElementText(root, UpgradeXmlTags.USER_LATEST_VERSION_TAG);
        Log.debug(
            "Reading upgrade version: " + document.getContent(true)
        );
        return new UpgradeInfo(maintenanceExpireDate, userLatestVersion);
    }

    private static Date parseDate(ConfigNode root, String name) {
        String str;
        str = getElementText(root, name);
        if (str != null) {
            try {
                // Uses a year-month-day pattern with the default time zone and lenient parsing, so
                // out-of-range parts roll over instead of failing. Text that does not fit the
                // pattern is logged and gives null.
                return (
                    new SimpleDateFormat("yyyy-MM-dd").parse(str)
                );
            } catch (Exception ex) {
                Log.debug(ex);
                return null;
            }
        } else {
            return null;
        }
    }

    private static String getElementText(ConfigNode root, String name) {
        ConfigNode node;
        XmlTextValue value;
        node = root.getChild(name, 0);
        // Only the first matching child is read, and only its first text node; an element without
        // children gives null.
        if (node != null && node.getChildCount()>0){
            value = node.getTextNode(0);
            return (value==null ? null : value.getValue());
        } else {
            return null;
        }
    }
    
}
