/*
 * A node whose accept passes itself to the visitor's visit overload and returns that call's
 * result.
 */
package app.update;

public class ValueNode extends AbstractNode
{
    public ValueNode(int type)
    {
        super(type);
    }

    public ValueNode(NodeContext context, int type)
    {
        super(context, type);
    }

    @Override
    public Object accept(NodeVisitor visitor, Object value)
    {
        return visitor.visit(this, value);
    }
}
