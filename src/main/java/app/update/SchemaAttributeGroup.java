package app.update;

/**
 * An attributeGroup element of a complexType.
 */
public class SchemaAttributeGroup extends SchemaNode {

    static final String ATTRIBUTE_GROUP = "attributeGroup";
    public static String QUALIFIED_ATTRIBUTE_GROUP = NAMESPACE_PREFIX + ATTRIBUTE_GROUP;

    SchemaAttributeGroup(ConfigNode node) {
        super(node);
    }
}
