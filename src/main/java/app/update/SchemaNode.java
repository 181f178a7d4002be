package app.update;

/**
 * Base of the XML Schema object model: wraps one element of a schema document. Children are
 * reached by qualified name and come back as the schema class for that name. Two wrappers are
 * equal when they wrap the same element.
 */
public abstract class SchemaNode {

    public static final String NAMESPACE_PREFIX = "xs:";

    private final ConfigNode node;

    SchemaNode(ConfigNode node) {
        this.node = node;
    }

    public ConfigNode getNode() {
        return node;
    }

    /**
     * The schema class for the element's qualified name, or null for a name that has none.
     */
    static SchemaNode wrap(ConfigNode node) {
        String qname = node.getName();
        if (qname.equals(SchemaChoice.QUALIFIED_CHOICE)) {
            return new SchemaChoice(node);
        }
        else if (qname.equals(SchemaSequence.QUALIFIED_SEQUENCE)) {
            return new SchemaSequence(node);
        }
        else if (qname.equals(SchemaAll.QUALIFIED_ALL)) {
            return new SchemaAll(node);
        }
        else if (qname.equals(SchemaGroup.QUALIFIED_GROUP)) {
            return new SchemaGroup(node);
        }
        else if (qname.equals(SchemaComplexContent.QUALIFIED_COMPLEX_CONTENT)) {
            return new SchemaComplexContent(node);
        }
        else if (qname.equals(SchemaSimpleContent.QUALIFIED_SIMPLE_CONTENT)) {
            return new SchemaSimpleContent(node);
        }
        else if (qname.equals(SimpleType.QUALIFIED_SIMPLE_TYPE_NAME)) {
            return new SimpleType(node);
        }
        else if (qname.equals(RestrictionModel.QUALIFIED_RESTRICTION_NAME)) {
            return new RestrictionModel(node);
        }
        else if (qname.equals(UnionType.QUALIFIED_UNION_NAME)) {
            return new UnionType(node);
        }
        else if (qname.equals(SchemaList.LIST_QNAME)) {
            return new SchemaList(node);
        }
        else if (qname.equals(SchemaAttribute.QUALIFIED_ATTRIBUTE)) {
            return new SchemaAttribute(node);
        }
        else if (qname.equals(SchemaAttributeGroup.QUALIFIED_ATTRIBUTE_GROUP)) {
            return new SchemaAttributeGroup(node);
        }
        return null;
    }

    /**
     * The first child with the qualified name, added when there is none.
     */
    public SchemaNode createChild(String qname) {
        SchemaNode child = getChild(qname, 0);
        if (child == null) {
            child = wrap(node.addChild(qname));
        }
        return child;
    }

    public SchemaNode getChild(String qname, int index) {
        ConfigNode child = node.getChild(qname, index);
        return (child == null) ? null : wrap(child);
    }

    public int countChildren(String qname) {
        return node.countChildren(qname);
    }

    /**
     * Appends the child's element to this element, copying it in when it belongs to another
     * document.
     */
    public void appendNode(SchemaNode child) {
        org.w3c.dom.Node element = child.getNode().getDomNode();
        org.w3c.dom.Node parent = node.getDomNode();
        if (element.getOwnerDocument() != parent.getOwnerDocument()) {
            element = parent.getOwnerDocument().importNode(element, true);
        }
        parent.appendChild(element);
    }

    /**
     * Removes every child with the qualified name; the model setters clear their model with it.
     */
    public void removeAttribute(String qname) {
        ConfigNode child;
        while ((child = node.getChild(qname, 0)) != null) {
            node.removeChild(child);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SchemaNode) && ((SchemaNode) obj).node.equals(node);
    }

    @Override
    public int hashCode() {
        return node.hashCode();
    }
}
