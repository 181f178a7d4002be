/*
 * A node that routes visitors to their overload for this type, passing the caller's argument
 * through and returning the visitor's result.
 */
package app.update;

public class ListOption extends AbstractNode {

	public ListOption(int matchedType) {
		super(matchedType);
	}
	
	public ListOption(NodeContext cxt, int matchedType) {
		super(cxt, matchedType);
	}

	@Override
	public Object accept(NodeVisitor visitor, Object arg) {
		return visitor.visit(this, arg);
	}

}
