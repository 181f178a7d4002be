/*
 * Base for nodes with a fixed flag and a value attribute. It sets fixed, reads fixed back as a
 * boolean and reports whether value is present.
 */
package app.update;

public abstract class FixedValueNode extends SchemaNode {

    protected static final String FIXED = "fixed";
    protected static final String VALUE = "value";

    FixedValueNode(ConfigNode node) {
        super(node);
    }

    public void setFixed(boolean value) {
        getNode().setAttribute(FIXED, value);
    }

    /**
     * Only the exact strings true and false count. Any other text is removed on read, so this
     * getter can modify the node.
     */
    public boolean isFixed() {
        String value = getNode().getAttribute(FIXED);
        if (value == null) {
            return false;
        } else if ("true".equals(value)) {
            return true;
        } else if ("false".equals(value)) {
            return false;
        } else {
            // not a boolean: drop the invalid attribute
            getNode().removeAttribute(FIXED);
            return false;
        }
    }

    public boolean hasValue() {
        return getNode().hasAttribute(VALUE);
    }
}
