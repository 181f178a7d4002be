/*
 * Node holding an int that passes itself and the caller's state to visitor.visit and returns the
 * visitor's result.
 */
package app.update;

public class LiteralNode extends AbstractNode {

    public LiteralNode(int value) {
        super(value);
    }

    public LiteralNode(NodeContext context, int value) {
        super(context, value);
    }

    @Override
    public Object accept(NodeVisitor visitor, Object state) {
        return visitor.visit(this, state);
    }
}
