package app.update;

/**
 * Node with no behaviour beyond double dispatch to the visitor.
 */
public class Element extends AbstractNode {

	public Element(int type) {
		super(type);
	}

	public Element(NodeContext context, int type) {
		super(context, type);
	}

	@Override
	public Object accept(NodeVisitor visitor, Object param) {
		return visitor.visit(this, param);
	}
}
