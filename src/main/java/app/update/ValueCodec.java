package app.update;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * The form of attribute values stored encoded: the Base64 text of the value's UTF-8 bytes. A value
 * that encode writes, decode reads back; decode throws on text that is not Base64.
 */
public class ValueCodec {

    private ValueCodec() {
    }

    public static String encode(String value) {
        try {
            return Base64.getEncoder().encodeToString(value.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String value) {
        try {
            return new String(Base64.getDecoder().decode(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
