package app.update;

/**
 * Base of the annotation contents (documentation).
 */
public abstract class SchemaSourceContent extends SchemaNode {

    SchemaSourceContent(ConfigNode node) {
        super(node);
    }
}
