/*
 * Expression node, built with or without a NodeContext, that passes itself and the data to the
 * visitor and returns the visitor's result.
 */
package app.update;

public class VisitableExpression extends AbstractNode {

	public VisitableExpression(int id) {
		super(id);
	}

	public VisitableExpression(NodeContext nodeContext, int id) {
		super(nodeContext, id);
	}

	@Override
	public Object accept(NodeVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}

}
