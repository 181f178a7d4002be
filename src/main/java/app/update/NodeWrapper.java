package app.update;

import org.w3c.dom.Node;

/**
 * Base of the wrappers around a node of the JDK's DOM. Two wrappers are equal when they wrap the
 * same DOM node, so a wrapper built again for the same element matches the first one.
 */
public abstract class NodeWrapper {

    private final Node node;

    protected NodeWrapper(Node node) {
        this.node = node;
    }

    protected Node getDomNode() {
        return node;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof NodeWrapper) && ((NodeWrapper) obj).node == node;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(node);
    }
}
