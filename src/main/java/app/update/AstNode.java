/*
 * Node whose accept hands itself and the data to the visitor's visit overload for AstNode and
 * returns whatever that call returns.
 */
package app.update;

public class AstNode extends AbstractNode {

    public AstNode(int id) {
        super(id);
    }

    public AstNode(NodeContext ctx, int id) {
        super(ctx, id);
    }

    @Override
    public Object accept(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

}
