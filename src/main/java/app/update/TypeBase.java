package app.update;

/**
 * A base class for the document elements of simpleType and complexType.
 */

public abstract class TypeBase extends SchemaNode {

    protected TypeBase(ConfigNode element) {
        super(element);
    }


    /**
     * Returns the simleType element in this element.
     *
     * @return <code>null</code> if no simpleType is specified.
     */

    public SimpleType getSimpleType() {
        // Read-only lookup that returns null when no simpleType child exists.
        return (SimpleType) getChild(SimpleType.QUALIFIED_SIMPLE_TYPE_NAME, 0);
    }

    /**
     * Goes through createChild for the simpleType name, unlike getSimpleType.
     */
    public SimpleType getSimpleTypeElement() {
        return (SimpleType) createChild(SimpleType.QUALIFIED_SIMPLE_TYPE_NAME);
    }


}
