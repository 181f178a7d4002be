/*
 * Node type used in visitor double dispatch. accept passes itself and the context to the visitor
 * and returns the visitor's result.
 */
package app.update;

public class VisitableNode3 extends AbstractNode {

	/**
	 * Constructor.
	 */
	public VisitableNode3(final int id) {
		super(id);
	}

	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 */
	public VisitableNode3(final ParentNode parentNode, final int id) {
		super(parentNode, id);
	}

	@Override
	public Object accept(final NodeVisitor visitor, final Object con) {
		return visitor.visit(this, con);
	}
}
