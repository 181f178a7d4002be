/*
 * Holds one ConfigNode and builds SchemaRoot views of it on demand. getNode wraps the schema
 * child, and getParentNode wraps the held node's root element.
 */
package app.update;

/**
 * Wraps a document node and gives access to its schema element as a SchemaRoot. Equality is
 * decided by the wrapped adapter.
 */
public class NodeWrapper2 {

    private final ConfigNode delegate;

    NodeWrapper2(ConfigNode domXmlAdapter) {
        delegate = domXmlAdapter;
    }

    protected ConfigNode getDelegate() {
        return delegate;
    }

    /**
     * Returns the first child with that name, without the create option that the two-argument form
     * passes on.
     */
    protected ConfigNode getElement(String qname) {
        return getDelegate().getChild(qname, 0);
    }

    protected ConfigNode getElement(String qname, boolean create) {
        return getDelegate().getElement(qname, create);
    }

    public SchemaRoot getNode() {
        return getNode(true);
    }

    /**
     * Builds a new SchemaRoot on every call, so two calls give distinct wrappers over the same
     * element.
     */
    public SchemaRoot getNode(boolean create) {
        return new SchemaRoot(getElement(SchemaRoot.QUALIFIED_SCHEMA, create));
    }

    /**
     * The SchemaRoot's node must be a NodeWrapper, or the cast throws ClassCastException.
     */
    public void setNode(SchemaRoot node) {
        getDelegate().setNode((NodeWrapper) node.getNode());
    }

    /**
     * Returns null when the held node has no root element.
     */
    public SchemaRoot getParentNode() {
        SchemaRoot result = null;
        ConfigNode adapter = getDelegate();
        if (null != adapter) {
            ConfigNode root = adapter.getRootElement();
            if (null != root) {
                result = new SchemaRoot(root);
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof NodeWrapper2) {
            NodeWrapper2 that = (NodeWrapper2) obj;
            result = that.getDelegate().equals(this.getDelegate());
        }
        return result;
    }
}
