package app.update;

/**
 * The schema element, root of a schema document.
 */
public class SchemaRoot extends SchemaNode {

    static final String SCHEMA = "schema";
    public static String QUALIFIED_SCHEMA = NAMESPACE_PREFIX + SCHEMA;

    SchemaRoot(ConfigNode node) {
        super(node);
    }
}
