package app.update;

/**
 * Base of the contents that a complexType holds one of: the particle groups, group, complexContent and simpleContent.
 */
public abstract class SchemaOccurrenceBase extends SchemaNode {

    SchemaOccurrenceBase(ConfigNode node) {
        super(node);
    }
}
