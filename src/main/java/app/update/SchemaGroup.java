package app.update;

/**
 * A group element, referring to a named model group.
 */
public class SchemaGroup extends SchemaOccurrenceBase {

    static final String GROUP = "group";
    public static String QUALIFIED_GROUP = NAMESPACE_PREFIX + GROUP;

    SchemaGroup(ConfigNode node) {
        super(node);
    }
}
