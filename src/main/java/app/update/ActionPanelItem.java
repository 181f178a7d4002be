/*
 * A tree node that stores a stage number and hands itself to a visitor, so the visitor picks the
 * handling for this type.
 */
package app.update;

public class ActionPanelItem extends AbstractNode
{

	public ActionPanelItem(int stage)
	{
		super(stage);
	}

	public ActionPanelItem(NodeContext context, int stage)
	{
		super(context, stage);
	}

	@Override
	public Object accept(NodeVisitor visitor, Object arg)
	{
		return visitor.visit(this, arg);
	}
}
