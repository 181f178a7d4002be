/*
 * A visitor node that hands itself to the visitor's matching visit overload and returns that
 * result.
 */
package app.update;

public class ValueNode5 extends AbstractNode {
	

	public ValueNode5(
			final int i) {
		super(i);
	}
	
	public ValueNode5(final ParentNode parent, final int i) {
		super(parent, i);
	}


	@Override
	public Object accept(final NodeVisitor visitor,
			final Object arg) {
		return visitor.visit(this, arg);
	}
	
	
}
