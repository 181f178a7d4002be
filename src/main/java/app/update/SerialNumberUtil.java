package app.update;

/**
 * Splits the serial value of a licence entry. It checks nothing: a serial is neither accepted nor
 * refused here.
 */
public class SerialNumberUtil {

    private SerialNumberUtil() {
    }

    /**
     * The serial without surrounding or inner whitespace; null stays null.
     */
    public static String normalize(String serial) {
        if (serial == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(serial.length());
        for (int i = 0; i < serial.length(); i++) {
            char c = serial.charAt(i);
            if (!Character.isWhitespace(c)) {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * Returns the part of the serial before its last '-' and puts the part after it into
     * checkDigits[0]. A serial without '-' is returned whole, with null check digits.
     */
    public static String parse(String serial, String[] checkDigits) {
        int separator = (serial == null) ? -1 : serial.lastIndexOf('-');
        if (separator < 0) {
            checkDigits[0] = null;
            return serial;
        }
        checkDigits[0] = serial.substring(separator + 1);
        return serial.substring(0, separator);
    }
}
