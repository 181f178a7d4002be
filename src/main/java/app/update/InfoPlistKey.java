/*
 * Lists the Info.plist keys the installer rewrites; toString returns each key's literal text, used
 * to match parsed key tags.
 */
package app.update;

/**
 * All supported keys for info.plist
 * 
 *
 */
enum InfoPlistKey {
	CFBundleName("CFBundleName"), //
	CFBundleVersion("CFBundleVersion"), //
	CFBundleShortVersionString("CFBundleShortVersionString"), //
	CFBundleGetInfoString("CFBundleGetInfoString");
	private String value;
	private InfoPlistKey(String value) {
		this.value = value;
	}
	@Override
	public String toString() {
		return value;
	}
}
