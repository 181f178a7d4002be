/*
 * Tree node whose accept passes itself to the visitor's visit for this type and returns the
 * visitor's result.
 */
package app.update;

public class VisitableValue extends AbstractNode {

    public VisitableValue(int index) {
        super(index);
    }

    public VisitableValue(ParentNode parent, int index) {
        super(parent, index);
    }

    @Override
    public Object accept(NodeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
