package app.update;

/**
 * The simpleType element defines a simple type, but with no attributes or elements.
 */
public class SimpleType extends NamedTypeNode {

    /**
   Constructs a SimpleType object.
   @param element the ConfigNode to wrap.
*/

    SimpleType(final ConfigNode element) {
        super(element);
    }


    /**
     * Returns the restriction element, which is contained within the simpleType element.
     */

    public RestrictionModel getRestriction() {
        // Goes through createChild, unlike getModel, which only reads existing children.
        return (RestrictionModel) createChild(RestrictionModel.QUALIFIED_RESTRICTION_NAME);
    }


    /**
     * Returns the union element, which is contained within the simpleType element.
     */

    public UnionType getUnion() {
        return (UnionType) createChild(UnionType.QUALIFIED_UNION_NAME);
    }


    /**
     * Returns the list element, which is contained within the simpleType element.
     */

    public SchemaList getList() {
        return (SchemaList) createChild(SchemaList.LIST_QNAME);
    }

    static final String SIMPLE_TYPE_NAME = "simpleType";

    // Qualfied Names
    public static String QUALIFIED_SIMPLE_TYPE_NAME = NAMESPACE_PREFIX + "simpleType";

    /**
     * Sets the model
     */

    public void setModel(final TypeBase model) {
        // A null model removes the restriction, union and list children.
        if (model == null) {
            removeAttribute(RestrictionModel.QUALIFIED_RESTRICTION_NAME);
            removeAttribute(UnionType.QUALIFIED_UNION_NAME);
            removeAttribute(SchemaList.LIST_QNAME);
        } else {
            // Rejects a second model when any restriction, union or list child is already present,
            // so a simpleType never holds more than one.
            if (countChildren(SchemaList.LIST_QNAME)!=0 || countChildren(UnionType.QUALIFIED_UNION_NAME)!=0 || countChildren(RestrictionModel.QUALIFIED_RESTRICTION_NAME)!=0) {
                throw new UnsupportedOperationException("Only allow one Model in ComplexType");
            }
            appendNode(model);
        }
    }

    /**
     * Returns the Model type for this simpleType node.
     * If no model is found, <code>null</code> is returned.
     */

    public TypeBase getModel() {
        // Lookup order is restriction, then union, then list, and the first match wins.
        SchemaNode node = getChild(RestrictionModel.QUALIFIED_RESTRICTION_NAME, 0);
        if (node == null)
            node = getChild(UnionType.QUALIFIED_UNION_NAME, 0);
        if (node == null)
            node = getChild(SchemaList.LIST_QNAME, 0);
        return (TypeBase) node;
    }

    public boolean hasModel() {
        return (countChildren(RestrictionModel.QUALIFIED_RESTRICTION_NAME) > 0
                || countChildren(UnionType.QUALIFIED_UNION_NAME) > 0
                || countChildren(SchemaList.LIST_QNAME) > 0);
    }

    public void setRestriction(RestrictionModel restriction) {
        setModel(restriction);
    }

    /**
     * Returns null when there is no model or the model is a union or list.
     */
    public RestrictionModel getRestrictionModel() {
        TypeBase model = getModel();
        if (model instanceof RestrictionModel)
            return (RestrictionModel)model;
        else
            return null;
    }

    public boolean hasRestriction() {
        return countChildren(RestrictionModel.QUALIFIED_RESTRICTION_NAME)>0;
    }
}
