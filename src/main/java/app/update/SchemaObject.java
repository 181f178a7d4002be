package app.update;

/**
 * Base of the named types (simpleType, complexType) and of the extension and restriction contents.
 */
public abstract class SchemaObject extends SchemaNode {

    SchemaObject(ConfigNode node) {
        super(node);
    }
}
