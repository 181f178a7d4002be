/*
 * Base for nodes carrying id and xpath attributes, with a setter, getter and presence test for
 * each, all working directly on the wrapped node.
 */
package app.update;

public abstract class IdentifiedNode extends SchemaNode {

    protected static final String ID = "id";
    protected static final String XPATH = "xpath";

    IdentifiedNode(ConfigNode node) {
        super(node);
    }

    public void setId(String id) {
        getNode().setAttribute(ID, id);
    }

    public String getId() {
        return getNode().getAttribute(ID);
    }

    public boolean hasId() {
        return getNode().hasAttribute(ID);
    }

    public void setXpath(String xpath) {
        getNode().setAttribute(XPATH, xpath);
    }

    public String getXpath() {
        return getNode().getAttribute(XPATH);
    }

    public boolean hasXpath() {
        return getNode().hasAttribute(XPATH);
    }
}
