package app.update;

/**
 * Node holding an int value; accept dispatches to the visitor overload for this type.
 */
public class ValueNode4 extends AbstractNode {

    /**
     * Constructs node.
     *
     * @param value the value
     */
    public ValueNode4(int value) {
        super(value);
    }

    /**
     * Constructs node.
     *
     * @param context the context
     * @param value the value
     */
    public ValueNode4(NodeContext context, int value) {
        super(context, value);
    }

    @Override
    public Object accept(NodeVisitor visitor, Object data) {
        // Double dispatch: the visitor picks its handling by this concrete type.
        return visitor.visit(this, data);
    }

}
