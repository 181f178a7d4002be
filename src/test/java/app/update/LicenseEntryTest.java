package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Date;

import org.junit.Test;

/**
 * Licence documents of the test's own data, built through the hidden names of LicenseTags and
 * LicenseAttributeKeys, as LicenseEntry.parseLicenses reads them. No key is made: nothing here
 * passes a check, it only shows what the parser keeps.
 */
public class LicenseEntryTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final ConfigDocument doc = new ConfigDocument();
    private final ConfigNode root = doc.getDocumentNode().addChild("keys");

    /** One licence element; a null disabled leaves the flag out. */
    private ConfigNode licence(String serial, String version, long expiry, Boolean disabled) {
        ConfigNode node = root.addChild(LicenseTags.LICENSE_TAG);
        value(node, LicenseTags.SERIAL_KEY, serial);
        value(node, LicenseTags.VERSION_KEY, version);
        value(node, LicenseTags.EXPIRY_DATE_KEY, String.valueOf(expiry));
        if (disabled != null) {
            value(node, LicenseTags.DISABLED_KEY, disabled.toString());
        }
        return node;
    }

    private static void value(ConfigNode node, String tag, String value) {
        node.addChild(tag).setAttribute(LicenseAttributeKeys.VALUE_KEY, value);
    }

    private LicenseEntry[] parse(boolean detection) throws Exception {
        return LicenseEntry.parseLicenses(new ByteArrayInputStream(doc.getContent(true).getBytes("UTF-8")), detection);
    }

    @Test
    public void licenceDocumentIsParsedIntoEntries() throws Exception {
        long expiry = System.currentTimeMillis() + 30 * DAY;
        ConfigNode node = licence("AB12 CD34-77", "12.0", expiry, Boolean.FALSE);
        value(node, LicenseTags.EDITION_KEY, "Standard");
        value(node, LicenseTags.TYPE_CODE_KEY, "6");
        licence("EF56-88", "11.0", expiry, Boolean.FALSE);

        LicenseEntry[] entries = parse(true);
        assertEquals(2, entries.length);
        LicenseEntry first = entries[0];
        assertEquals("AB12CD34-77", first.getSerialNumber());
        assertEquals("AB12CD34", first.getNormalizedSerial());
        assertEquals("77", first.getSerialCheckDigits());
        assertEquals("12.0", first.getVersion());
        assertEquals("Standard", first.getEffectiveEdition());
        assertEquals(new Date(expiry), first.getExpiryDate());
        assertTrue(first.isSubscription());
        assertFalse(first.isDisabled());
        assertNull(first.getHolderName());
        assertEquals("11.0", entries[1].getVersion());
        assertFalse(entries[1].isSubscription());
    }

    @Test
    public void disabledAndExpiredEntriesAreTreatedAsTheCodeSays() throws Exception {
        long past = System.currentTimeMillis() - DAY;
        licence("EXPIRED-1", "12.0", past, Boolean.FALSE);
        licence("OFF-2", "12.0", past + 2 * DAY, Boolean.TRUE);
        licence("NOFLAG-3", "12.0", -1, null);

        // with detection on, a disabled entry and one lacking the flag are dropped; the expired
        // one is kept with its date in the past, which the callers' expiry check refuses
        LicenseEntry[] kept = parse(true);
        assertEquals(1, kept.length);
        assertEquals("EXPIRED", kept[0].getNormalizedSerial());
        assertEquals(new Date(past), kept[0].getExpiryDate());

        // with detection off every entry is kept, the disabled one marked so; a negative date is
        // no date
        LicenseEntry[] all = parse(false);
        assertEquals(3, all.length);
        assertFalse(all[0].isDisabled());
        assertTrue(all[1].isDisabled());
        assertFalse(all[2].isDisabled());
        assertNull(all[2].getExpiryDate());
    }
}
