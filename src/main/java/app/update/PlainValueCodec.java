package app.update;

/**
 * The form of values stored as plain text: the text itself, where a character may also be written
 * as a Java-style unicode escape (a backslash, 'u' and four hex digits). decode turns each escape
 * back into its character and leaves all other text as it is, so plain text reads back unchanged.
 */
public class PlainValueCodec {

    private PlainValueCodec() {
    }

    public static String decode(String value) {
        if (value == null || value.indexOf("\\u") < 0) {
            return value;
        }
        StringBuffer buffer = new StringBuffer(value.length());
        int i = 0;
        int length = value.length();
        while (i < length) {
            char c = value.charAt(i);
            if (c == '\\' && i + 6 <= length && value.charAt(i + 1) == 'u' && isHex(value, i + 2)) {
                buffer.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
                i += 6;
            }
            else {
                buffer.append(c);
                i++;
            }
        }
        return buffer.toString();
    }

    private static boolean isHex(String value, int start) {
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(value.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
