package app.update;

/**
 * The list model of a simpleType.
 */
public class SchemaList extends TypeBase {

    static final String LIST = "list";
    public static String LIST_QNAME = NAMESPACE_PREFIX + LIST;

    SchemaList(ConfigNode node) {
        super(node);
    }
}
