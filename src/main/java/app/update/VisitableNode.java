/*
 * Node that supports visitors: accept hands itself and the context to visitor.visit and returns
 * that result.
 */
package app.update;

public class VisitableNode extends AbstractNode
{
	public VisitableNode(int elementType)
	{
		super(elementType);
	}

	public VisitableNode(NodeContext context, int elementType)
	{
		super(context, elementType);
	}

	public Object accept(NodeVisitor visitor, Object context)
	{
		return visitor.visit(this, context);
	}
}
