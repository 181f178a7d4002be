package app.update;

/**
 * The complexContent element of a complexType.
 */
public class SchemaComplexContent extends SchemaOccurrenceBase {

    static final String COMPLEX_CONTENT = "complexContent";
    public static String QUALIFIED_COMPLEX_CONTENT = NAMESPACE_PREFIX + COMPLEX_CONTENT;

    SchemaComplexContent(ConfigNode node) {
        super(node);
    }
}
