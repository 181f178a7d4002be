package app.update;

/**
 * Base of the syntax tree nodes: each has a type id, optionally the context or parent it was built
 * in, and hands itself to a NodeVisitor.
 */
public abstract class AbstractNode {

    protected final int id;
    protected NodeContext context;
    protected ParentNode parent;

    public AbstractNode(int id) {
        this.id = id;
    }

    public AbstractNode(NodeContext context, int id) {
        this(id);
        this.context = context;
    }

    public AbstractNode(ParentNode parent, int id) {
        this(id);
        this.parent = parent;
    }

    public abstract Object accept(NodeVisitor visitor, Object data);
}
