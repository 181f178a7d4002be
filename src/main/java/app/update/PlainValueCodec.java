package app.update;

/**
 * The form of attribute values stored plain (not encoded): the text itself. AttributeAccessor
 * writes such values as they are, so decode gives the stored text back unchanged.
 */
public class PlainValueCodec {

    private PlainValueCodec() {
    }

    public static String decode(String value) {
        return value;
    }
}
