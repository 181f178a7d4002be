package app.update;

/**
 * The simpleContent element of a complexType.
 */
public class SchemaSimpleContent extends SchemaOccurrenceBase {

    static final String SIMPLE_CONTENT = "simpleContent";
    public static String QUALIFIED_SIMPLE_CONTENT = NAMESPACE_PREFIX + SIMPLE_CONTENT;

    SchemaSimpleContent(ConfigNode node) {
        super(node);
    }
}
