package app.update;

/**
 * An attribute element of a complexType.
 */
public class SchemaAttribute extends SchemaNode {

    static final String ATTRIBUTE = "attribute";
    public static String QUALIFIED_ATTRIBUTE = NAMESPACE_PREFIX + ATTRIBUTE;

    SchemaAttribute(ConfigNode node) {
        super(node);
    }
}
