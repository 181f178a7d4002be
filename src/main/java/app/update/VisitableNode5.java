/*
 * A tree node whose accept calls back visitor.visit(this, obj), so the visitor's overload for this
 * type runs.
 */
package app.update;

public class VisitableNode5 extends AbstractNode {

    public VisitableNode5(int i) {
        super(i);
    }

    public VisitableNode5(ParentNode parentnode, int i) {
        super(parentnode, i);
    }

    @Override
    public Object accept(NodeVisitor nodevisitor, Object obj) {
        return nodevisitor.visit(this, obj);
    }
}
