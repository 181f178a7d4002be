package app.update;

/**
 * One parsed Info.plist element: its value, the line where the value ends and the offset of the
 * end tag in that line.
 */
class PlistEntry {
	final String	value;
	final String	line;
	final int		offset;

	PlistEntry(String value, String line, int offset) {
		this.value = value;
		this.line = line;
		this.offset = offset;
	}
}
