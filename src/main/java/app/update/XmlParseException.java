package app.update;

/**
 * Thrown by ConfigDocument.parse when the content cannot be read or is not well-formed XML.
 */
public class XmlParseException extends RuntimeException {

    public XmlParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
