package app.update;

/**
 * Value node.
 */
public class ValueNode3 extends AbstractNode
{
	/**
	 * Creates a node of type t that has no parent.
	 */
	public ValueNode3(final int t)
	{
		super(t);
	}

	/**
	 * Creates a node of type t under the given parent.
	 */
	public ValueNode3(final ParentNode parent, final int t)
	{
		super(parent, t);
	}
	/**
	 * Accept a visitor.
	 * @param visitor a visitor
	 * @param data optional data, it depends one usage of each visitor, 
	 * it's better to only pass value by reference, not value.
	 * @return a generic value, it depends one usage of each visitor
	 */
	@Override
	public Object accept(final NodeVisitor visitor, Object data)
	{
		// Dispatches to the visitor method for value nodes and returns whatever that method
		// returns.
		return visitor.visitValueNode(this, data);
	}
}
