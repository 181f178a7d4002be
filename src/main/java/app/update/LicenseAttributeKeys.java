/*
 * Holds three names used in license parsing, each built once at class load by
 * LicenseEntry.fromCharCodes from a code array.
 */
package app.update;

public class LicenseAttributeKeys
{
	public static final String STATUS_KEY = LicenseEntry.fromCharCodes(new int[] {111, 116, 107, 96 });
	public static final String VALUE_KEY = LicenseEntry.fromCharCodes(new int[] {113, 92, 103, 112, 96 });
	public static final String ENTRY_TAG = LicenseEntry.fromCharCodes(new int[] {102, 96, 116, 81, 96, 109, 110, 100, 106, 105 });
}
