/*
 * Names of the license element and of its child elements. Each is built at class load by
 * LicenseEntry.fromCharCodes from a code array. parseLicenses selects root children by LICENSE_TAG
 * and reads every key below as a child element whose VALUE_KEY attribute holds the value.
 */
package app.update;

public class LicenseTags {
	/**
	 * parseLicenses creates at most one entry for each root child carrying this tag.
	 */
	public static final String LICENSE_TAG = LicenseEntry.fromCharCodes(new int[] {71, 100, 94, 96, 105, 110, 96, 70, 96, 116 });
	public static final String PRODUCT_TAG = LicenseEntry.fromCharCodes(new int[] {70, 96, 116, 79, 116, 107, 96 });
	
	public static final String LICENSE_ID_KEY = LicenseEntry.fromCharCodes(new int[] {64, 72, 92, 100, 103 });
    public static final String PRODUCT_NAME_KEY = LicenseEntry.fromCharCodes(new int[] {80, 110, 96, 109, 73, 92, 104, 96 });
    public static final String EDITION_KEY = LicenseEntry.fromCharCodes(new int[] {78, 96, 109, 100, 92, 103, 73, 112, 104, 93, 96, 109 });
    public static final String SERIAL_KEY = LicenseEntry.fromCharCodes(new int[] {75, 109, 106, 95, 112, 94, 111, 73, 92, 104, 96 });
    public static final String VERSION_KEY = LicenseEntry.fromCharCodes(new int[] {75, 109, 106, 95, 112, 94, 111, 81, 96, 109, 110, 100, 106, 105 });
    public static final String AUTH_CODE_KEY = LicenseEntry.fromCharCodes(new int[] {75, 109, 106, 95, 112, 94, 111, 61, 112, 100, 103, 95 });
    /**
     * This and EXPIRY_DATE_KEY are read as epoch milliseconds, and a missing or negative value
     * becomes null.
     */
    public static final String PURCHASE_DATE_KEY = LicenseEntry.fromCharCodes(new int[] {75, 109, 106, 95, 112, 94, 111, 77, 96, 98, 100, 110, 111, 96, 109, 63, 92, 111, 96 });
    public static final String EXPIRY_DATE_KEY = LicenseEntry.fromCharCodes(new int[] {64, 115, 107, 100, 109, 96, 63, 92, 111, 96 });
    /**
     * This is read twice per node with opposite defaults: true for the keep-or-skip test and false
     * for the stored disabled flag.
     */
    public static final String DISABLED_KEY = LicenseEntry.fromCharCodes(new int[] {64, 113, 92, 103, 112, 92, 111, 100, 106, 105 });
    public static final String SUPPORT_LEVEL_KEY = LicenseEntry.fromCharCodes(new int[] {72, 92, 94, 99, 100, 105, 96, 103, 68, 105, 97, 106 });
    /**
     * This is read as an int with default -1, and isSubscription tests its value.
     */
    public static final String TYPE_CODE_KEY = LicenseEntry.fromCharCodes(new int[] {79, 116, 107, 96 });
    public static final String HOLDER_NAME_KEY = LicenseEntry.fromCharCodes(new int[] {80, 107, 98, 109, 92, 95, 96, 78, 73 });
    public static final String HOLDER_EMAIL_KEY = LicenseEntry.fromCharCodes(new int[] {68, 105, 110, 111, 92, 103, 103, 92, 111, 100, 106, 105, 68, 95 });
    /**
     * A non-null value here replaces EDITION_KEY in getEffectiveEdition.
     */
    public static final String EDITION_OVERRIDE_KEY = LicenseEntry.fromCharCodes(new int[] {60, 94, 111, 100, 113, 92, 111, 100, 106, 105, 62, 106, 95, 96 });
}
