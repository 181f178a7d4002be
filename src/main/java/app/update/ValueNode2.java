/*
 * Node that hands itself to a visitor's visit overload and returns whatever the visitor returns.
 */
package app.update;

public class ValueNode2 extends AbstractNode {
	public ValueNode2(int id) {
		super(id);
	}

	public ValueNode2(ParentNode p, int id) {
		super(p, id);
	}

	public Object accept(NodeVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
